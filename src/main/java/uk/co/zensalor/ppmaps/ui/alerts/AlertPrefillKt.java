/*
 * Turns a tapped map pin into a partly filled alert, choosing the AlertKind and the filled fields
 * from the pin's layer and its data. Each layer branch returns as soon as it finds a case it
 * supports. Any layer, or reward type, without a matching case falls through to the shared null at
 * the end. ROCKET never falls through, because unknown grunt names map to "mixed".
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import uk.co.zensalor.ppmaps.model.MapLayer;
import uk.co.zensalor.ppmaps.model.MapPin;

import unnamed.a90;
import unnamed.eq2;
import unnamed.hk0;
import unnamed.ix2;
import unnamed.mx;

public final class AlertPrefillKt {
   /**
    * Lists the grunt values a rocket prefill may carry: named leaders, "mixed", then the type
    * names.
    */
   private static final List<String> gruntTypes = a90.E(new String[]{"giovanni", "arlo", "cliff", "sierra", "mixed", "bug", "dark", "dragon", "electric", "fairy", "fighting", "fire", "flying", "ghost", "grass", "ground", "ice", "normal", "poison", "psychic", "rock", "steel", "water"});

   public static final AlertPrefill alertPrefillFor(MapPin pin) {
      // The value 2 is passed as the reward for item quests and item tappables.
      Integer itemReward = 2;
      MapLayer layer = pin.getLayer();
      String grunt = null;
      switch (layer) {
         case POKEMON:
         // POKEMON and NESTS pins share one branch; a pin without a pokemonId yields null.
         case NESTS: {
            Integer pokemonId = pin.getPokemonId();
            if (pokemonId != null) {
               int id = pokemonId.intValue();
               AlertKind kind = AlertKind.POKEMON;
               Set ids = eq2.t(id);
               Integer zero = 0;
               return new AlertPrefill(kind, ids, zero, null, null, null, null, null, null, null, null, null, null, null, 16376, null);
            }
            break;
         }
         case RAIDS:
            // A hatched raid with a known boss prefills by boss and passes noLevels as its levels.
            // A hatched pin without a pokemonId falls through to the level check below.
            if (pin.getHatched() && pin.getPokemonId() != null) {
               AlertKind kind = AlertKind.RAID;
               Set bosses = eq2.t(pin.getPokemonId());
               hk0 noLevels = hk0.d;
               return new AlertPrefill(kind, null, null, noLevels, bosses, null, null, null, null, null, null, null, null, null, 16358, null);
            }
            // A level of 0, or no level at all, gives no raid prefill.
            if (pin.getLevel() != null && pin.getLevel().intValue() > 0) {
               AlertKind kind = AlertKind.RAID;
               Set levels = eq2.t(pin.getLevel());
               return new AlertPrefill(kind, null, null, levels, null, null, null, null, null, null, null, null, null, null, 16374, null);
            }
            break;
         case MAX_BATTLES: {
            Integer level = pin.getLevel();
            if (level != null) {
               // A level of 0 or below is treated like a missing one, so the branch returns null.
               if (level.intValue() <= 0) {
                  level = null;
               }
               if (level != null) {
                  int value = level.intValue();
                  AlertKind kind = AlertKind.MAX_BATTLE;
                  // max battle levels above 6 are treated as 6
                  Set levels = eq2.t(value > 6 ? 6 : value);
                  return new AlertPrefill(kind, null, null, null, null, levels, null, null, null, null, null, null, null, null, 16350, null);
               }
            }
            break;
         }
         case QUESTS: {
            Integer rewardType = pin.getRewardType();
            // Reward types 7 and 12 are passed on as the quest reward itself, together with the
            // pin's pokemonId.
            if (rewardType != null && (rewardType.intValue() == 7 || rewardType.intValue() == 12)) {
               AlertKind kind = AlertKind.QUEST;
               Integer questReward = pin.getRewardType();
               Set pokemon = eq2.u(pin.getPokemonId());
               return new AlertPrefill(kind, null, null, null, null, null, questReward, pokemon, null, null, null, null, null, null, 16190, null);
            }
            if (rewardType != null && rewardType.intValue() == 2) {
               AlertKind kind = AlertKind.QUEST;
               Set items = eq2.u(pin.getItemId());
               return new AlertPrefill(kind, null, null, null, null, null, itemReward, null, items, null, null, null, null, null, 16062, null);
            }
            if (rewardType != null && rewardType.intValue() == 3) {
               AlertKind kind = AlertKind.QUEST;
               Integer questReward = 3;
               Integer amount = pin.getAmount();
               // When the pin has no amount, 1000 is used as the minimum amount.
               Integer minAmount = amount != null ? amount.intValue() : 1000;
               return new AlertPrefill(kind, null, null, null, null, null, questReward, null, null, minAmount, null, null, null, null, 15806, null);
            }
            break;
         }
         case ROCKET: {
            String firstWord = (String) mx.g0(ix2.d0(pin.getTitle(), new String[]{" "}));
            if (firstWord != null) {
               // Locale.ROOT keeps lowercasing independent of the device locale, e.g. no dotless i
               // under Turkish rules.
               grunt = firstWord.toLowerCase(Locale.ROOT);
            }
            if (grunt == null) {
               grunt = "";
            }
            AlertKind kind = AlertKind.ROCKET;
            // A null word, or any word not in gruntTypes, becomes "mixed"; "Sierra" becomes
            // "sierra" and matches.
            String gruntType = !gruntTypes.contains(grunt) ? "mixed" : grunt;
            return new AlertPrefill(kind, null, null, null, null, null, null, null, null, null, gruntType, null, null, null, 15358, null);
         }
         case TAPPABLES: {
            Integer rewardType = pin.getRewardType();
            // Item tappables put the value 2 and the pin's itemId in the tappable fields, not the
            // quest ones.
            if (rewardType != null && rewardType.intValue() == 2) {
               AlertKind kind = AlertKind.TAPPABLE;
               Set items = eq2.u(pin.getItemId());
               return new AlertPrefill(kind, null, null, null, null, null, null, null, null, null, null, itemReward, null, items, 6142, null);
            }
            // Reward types 7 and 4 are passed through as the tappable reward, together with the
            // pokemonId.
            if (rewardType != null && (rewardType.intValue() == 7 || rewardType.intValue() == 4)) {
               AlertKind kind = AlertKind.TAPPABLE;
               Set pokemon = eq2.u(pin.getPokemonId());
               return new AlertPrefill(kind, null, null, null, null, null, null, null, null, null, null, rewardType, pokemon, null, 10238, null);
            }
            break;
         }
         default:
            break;
      }

      return null;
   }

   public static final List<String> getGruntTypes() {
      return gruntTypes;
   }
}
