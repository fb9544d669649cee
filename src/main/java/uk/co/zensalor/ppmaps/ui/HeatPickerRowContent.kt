/*
 * Draws one row of the heat-map picker: the pokemon's icon, its name, and an "on" mark when its
 * heat map is the one shown. The row is looked up by index in the id-name pairs, so the index must
 * lie within that list. Tapping the row runs a HeatPickerSelect, which shows that pokemon's heat
 * map and then closes the picker.
 */
package uk.co.zensalor.ppmaps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import uk.co.zensalor.ppmaps.AppStore
import uk.co.zensalor.ppmaps.model.UIcons

internal class HeatPickerRowContent(
    private val items: List<Pair<Int, String>>,
    private val store: AppStore,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (id, name) = items[index]
        val imgSize = 32.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(store, id, onDismiss) {
                        HeatPickerSelect(store, id, onDismiss)
                    },
                )
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PinIcon(UIcons.pokemon(id), Modifier.size(imgSize))
            Text(name, color = Pal.ink, modifier = Modifier.weight(1f).padding(start = 10.dp))
            // Marks the pokemon whose heat map is currently shown
            if (store.heatPokemon == id) {
                Text("on", color = Pal.accent, fontWeight = FontWeight.Bold)
            }
        }
    }
}
