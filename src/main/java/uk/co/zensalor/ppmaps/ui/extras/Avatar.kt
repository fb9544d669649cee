/*
 * Lets the user choose an avatar Pokémon and turns the chosen one into a bitmap. AvatarPicker
 * shows the curated Avatars.choices until a query is typed. Once a query is typed, it searches a
 * species-name list that comes from the store or is fetched through Diadem.locale, and each tapped
 * AvatarCell passes its id to store.changeAvatar. Avatars.bitmap resolves an avatar id through
 * Avatars.effective, tries its artwork URLs in order, and keeps the first decoded image in
 * Avatars.bitmaps under the first URL. Both the picker's highlight and the bitmap go through
 * Avatars.effective, so they agree on which avatar is current.
 */
package uk.co.zensalor.ppmaps.ui.extras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

import kotlinx.coroutines.CancellationException

import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.net.Diadem
import uk.co.zensalor.ppmaps.ui.Pal
import uk.co.zensalor.ppmaps.ui.PinIcon
import uk.co.zensalor.ppmaps.model.UIcons

/**
 * One avatar choice: [id] is the Pokémon id used to look up its artwork, [name] is shown beside it.
 */
internal data class Avatar(val id: Int, val name: String) {
    /**
     * Throws if UIcons.pokemon returns an empty list, since first() has no element to give.
     */
    val imageUrl: String get() = imageUrls.first()

    /**
     * Built anew from UIcons.pokemon on every read rather than stored.
     */
    val imageUrls: List<String> get() = UIcons.pokemon(id)

}

/** A tappable avatar: an image in a circle, with a label under it. */
@Composable
private fun AvatarCell(avatar: Avatar, selected: Boolean, onClick: () -> Unit) =
    Column(
        Modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The ring is always drawn, and selection only switches its colour from transparent to
        // yellow.
        Box(
            modifier = Modifier.size(76.dp).clip(CircleShape)
                .background(Brand.navy)
                .border(3.dp, if (selected) Brand.yellow else Color.Transparent, CircleShape),
            contentAlignment = Alignment.Center,
        ) { PinIcon(avatar.imageUrls, Modifier.size(60.dp)) }
        // Long names wrap to two lines and are then cut with an ellipsis.
        Text(
            avatar.name,
            color = if (selected) Pal.accent else Pal.ink,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }

/** The avatar picker sheet: pick a Pokémon from the curated choices or search any by name. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarPicker(store: AppStore, onDismiss: () -> Unit) {
    // Starts from the store's names; when that list is non-empty the effect below never fetches,
    // and a fetched list lives only in this composable's state.
    var names by remember { mutableStateOf(store.names) }
    var namesError by remember { mutableStateOf<String?>(null) }
    var query by remember { mutableStateOf("") }
    var retryId by remember { mutableIntStateOf(0) } // bump to retry a failed fetch

    // Runs on first composition and again each time retryId changes; closing the sheet cancels it.
    LaunchedEffect(retryId) {
        // Fetches only while the list is empty, so a retry after a success does nothing.
        if (names.isNotEmpty()) return@LaunchedEffect
        // Clearing the error first lets the grid fall back to the loading row while the retry
        // runs.
        namesError = null
        try {
            names = Diadem.locale()
            // An empty reply counts as a failure, so the user gets a retry button rather than an
            // endless loading row.
            if (names.isEmpty()) namesError = "Couldn't load Pokémon names to search."
        } catch (e: CancellationException) {
            // Rethrown so that cancellation on leaving composition ends the coroutine instead of
            // being shown as an error.
            throw e
        } catch (e: Exception) {
            namesError = e.message ?: "Couldn't load Pokémon names to search."
        }
    }

    // Search the whole species list (by displayed name), so any Pokémon can be picked —
    // not just the curated `Avatars.choices` set.
    val q = query.trim()
    // Keys must look like poke_<number>: poke_25 yields id 25, while poke_abc or any other prefix
    // is dropped. Matching is a case-insensitive substring test on the name, and results are
    // ordered by id and capped at 60. This is recomputed only when the trimmed query or the names
    // list changes.
    val searched = remember(q, names) {
        if (q.isEmpty()) emptyList() else names
            .mapNotNull { (key, name) ->
                val id = key.takeIf { it.startsWith("poke_") }
                    ?.removePrefix("poke_")?.toIntOrNull() ?: return@mapNotNull null
                if (name.contains(q, ignoreCase = true)) Avatar(id, name) else null
            }
            .sortedBy { it.id }
            .take(60)
    }

    // A blank or whitespace-only query shows the curated choices, never search results.
    val items = if (q.isEmpty()) Avatars.choices else searched
    // Compared by id with each cell to decide which one is highlighted.
    val current = Avatars.effective(store.avatar)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = sheetBackground,
    ) {
        // The sheet takes 92% of the height, and the grid's weight(1f) gives it whatever the
        // header and search field leave.
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.92f).padding(horizontal = 16.dp)) {
            SheetHeader("Your avatar", onDismiss)
            ExtrasSearchField(query, "Or search any Pokémon") { query = it }
            LazyVerticalGrid(
                columns = GridCells.Adaptive(96.dp),
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // At most one full-width status row is shown, picked in this order: error, still
                // loading, no match; none appears with a blank query.
                when {
                    q.isNotEmpty() && namesError != null ->
                        item(span = { GridItemSpan(maxLineSpan) }) { ErrorCard(namesError!!) { retryId++ } }
                    q.isNotEmpty() && names.isEmpty() ->
                        item(span = { GridItemSpan(maxLineSpan) }) { Text("Loading Pokémon names…") }
                    q.isNotEmpty() && items.isEmpty() ->
                        item(span = { GridItemSpan(maxLineSpan) }) { Text("No Pokémon match.") }
                }
                // Ids are the grid keys, so the list must not hold the same id twice. Tapping
                // changes the avatar but leaves the sheet open.
                items(items, key = { it.id }) { a ->
                    AvatarCell(a, selected = a.id == current) { store.changeAvatar(a.id) }
                }
            }
        }
    }
}

/** Loads the first avatar image that resolves as a bitmap, cached by its first URL. */
suspend fun Avatars.bitmap(context: Context, avatarId: Int): Bitmap? {
    // The cache key is the first URL even when a later URL supplied the image, so the next call
    // for the same avatar hits the cache. Nothing is cached when every URL fails, so later calls
    // try again.
    val urls = UIcons.pokemon(Avatars.effective(avatarId))
    bitmaps[urls.first()]?.let { return it }
    var drawable: Drawable? = null
    for (url in urls) {
        // Hardware bitmaps are turned off so the result is an ordinary bitmap that can be read and
        // drawn in software.
        val result = context.imageLoader.execute(
            ImageRequest.Builder(context).data(url).allowHardware(false).build(),
        )
        // A non-success result moves on to the next URL, and the first success ends the loop.
        drawable = (result as? SuccessResult)?.drawable ?: continue
        break
    }
    // A BitmapDrawable's own bitmap is reused; any other drawable is drawn into a new bitmap at
    // its intrinsic size.
    return drawable
        ?.let { (it as? BitmapDrawable)?.bitmap ?: it.toBitmap(it.intrinsicWidth, it.intrinsicHeight) }
        ?.also { bitmaps.put(urls.first(), it) }
}
