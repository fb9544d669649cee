/*
 * A single-argument function whose selector, fixed at construction, picks one of thirty behaviours
 * in invoke. Most selectors cast the argument to the expected type and forward it to an app
 * helper, such as stats getters, key builders, label formatters or grid span functions. A few
 * selectors compute their result inline. Selectors above 28, or negative ones, fall to the default
 * case.
 */
package unnamed;

import uk.co.zensalor.ppmaps.AppStore;
import uk.co.zensalor.ppmaps.model.MapLayer;
import uk.co.zensalor.ppmaps.model.PvpRow;
import uk.co.zensalor.ppmaps.ui.CardKt;
import uk.co.zensalor.ppmaps.ui.admin.AdminArea;
import uk.co.zensalor.ppmaps.ui.admin.AdminAreaStatsKt;
import uk.co.zensalor.ppmaps.ui.admin.AdminDevice;
import uk.co.zensalor.ppmaps.ui.admin.AdminScreenKt;
import uk.co.zensalor.ppmaps.ui.admin.AdminStore;
import uk.co.zensalor.ppmaps.ui.admin.StatsBucket;
import uk.co.zensalor.ppmaps.ui.alerts.AlertPlace;
import uk.co.zensalor.ppmaps.ui.alerts.AlertPrefill;
import uk.co.zensalor.ppmaps.ui.alerts.AlertsScreenKt;
import uk.co.zensalor.ppmaps.ui.alerts.AlertsStoreKt;
import uk.co.zensalor.ppmaps.ui.extras.Avatar;
import uk.co.zensalor.ppmaps.ui.extras.AvatarKt;

public final class SwitchFunction implements SingleArgFunction
{
	/**
	 * Values 0 to 28 pick a numbered case, and any other value uses the default.
	 */
	public final int selector;

	// The selector picks which single-argument function this instance stands for.
	public SwitchFunction(int selector)
	{
		this.selector=selector;
	}

	@Override
	public final Object invoke(Object obj)
	{
		// An argument of the wrong type for the selector fails its cast with a ClassCastException.
		switch (this.selector)
		{
			case 0:
				return AdminAreaStatsKt.getShort((StatsBucket)obj);
			case 1:
				return AdminAreaStatsKt.getPctVerified((StatsBucket)obj);
			case 2:
				return AdminAreaStatsKt.getPctIV((StatsBucket)obj);
			case 3:
				return AdminAreaStatsKt.getMinutesLeft((StatsBucket)obj);
			case 4:
				return AdminAreaStatsKt.getPct30m((StatsBucket)obj);
			case 5:
				return AdminAreaStatsKt.getWildToEncounterSeconds((StatsBucket)obj);
			case 6:
				return AdminAreaStatsKt.getLong((StatsBucket)obj);
			case 7:
				return AdminScreenKt.formatIndex((Integer)obj);
			case 8:
				return AdminScreenKt.deviceKey((AdminDevice)obj);
			case 9:
				return AdminScreenKt.areasTab2((AdminArea)obj);
			case 10:
				return AdminStore.toHexByte((Byte)obj);
			case 11:
				return AlertPlace.capitalizeSummaryWord((String)obj);
			case 12:
				return AlertsScreenKt.levelLabel((Integer)obj);
			case 13:
				return AlertsScreenKt.editorLabel((Integer)obj);
			case 14:
				return AlertsScreenKt.placeholderIfEmpty((String)obj);
			case 15:
				return AlertsStoreKt.capitalizeWord((String)obj);
			case 16:
				return AppStore.layerKey((MapLayer)obj);
			case 17:
			{
				// Returns width times height of the packed size; for example, width 4 and height
				// 2.5 give 10.
				PackedSize size=(PackedSize)obj;
				float height=PackedSize.height(size.packedValue);
				return PackedSize.width(size.packedValue)*height;
			}
			case 18:
				// Returns only the height of the packed size.
				return PackedSize.height(((PackedSize)obj).packedValue);
			case 19:
				// Selectors 19 and 21 return the argument itself after a checked cast.
				return (ItemValue)obj;
			case 20:
			{
				// The argument is cast to EventScope and then ignored, and the result is Unit.
				EventScope scope=(EventScope)obj;
				return Unit.a;
			}
			case 21:
				return (RowEntry)obj;
			case 22:
				return AvatarKt.fullRowSpan((GridSpanScope)obj);
			case 23:
				return AvatarKt.avatarKey((Avatar)obj);
			case 24:
				return AvatarKt.headerSpan((GridSpanScope)obj);
			case 25:
				return AvatarKt.itemSpan((GridSpanScope)obj);
			case 26:
				return CardKt.ignoreAlertPrefill((AlertPrefill)obj);
			case 27:
				return CardKt.pvpRankKey((PvpRow)obj);
			case 28:
				return CardKt.pvpLeagueKey((PvpRow)obj);
			default:
			{
				// Returns the element when it is a KeyedElement and null otherwise; an argument
				// that is not a ContextElement fails the cast.
				ContextElement element=(ContextElement)obj;
				return element instanceof KeyedElement?(KeyedElement)element:null;
			}
		}
	}
}
