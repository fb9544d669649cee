package uk.co.zensalor.ppmaps.ui

import java.io.File

/**
 * ready holds the downloaded file once it is complete; message holds the last error text.
 */
data class UpdateState(
    val release: Updater.Release,
    val progress: Float? = null,   // download progress, null before the download starts
    val message: String? = null,
    val ready: File? = null,
)
