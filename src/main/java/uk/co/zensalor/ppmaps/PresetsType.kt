package uk.co.zensalor.ppmaps

import unnamed.TypeToken

/**
 * Subclassing keeps the list's element type readable at runtime.
 */
class PresetsType : TypeToken<List<FilterPreset>>()
