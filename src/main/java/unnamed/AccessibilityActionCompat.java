/*
 * Wraps an Android accessibility action together with an integer id, keeping a platform
 * AccessibilityNodeInfo.AccessibilityAction in platformAction. When the class loads, the static
 * block builds one instance for each standard action; eight are kept in public constants and the
 * rest are created and dropped. Actions newer than the running SDK get a null platform object, and
 * the constructor replaces it with a fresh AccessibilityAction made from the id and a null label.
 * Equality and hash code depend only on the wrapped platform action, while toString prints a
 * symbolic name for the id or falls back to the action's label.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat
{
	public static final AccessibilityActionCompat ACCESSIBILITY_FOCUS;
	public static final AccessibilityActionCompat CLEAR_ACCESSIBILITY_FOCUS;
	public static final AccessibilityActionCompat SCROLL_BACKWARD;
	public static final AccessibilityActionCompat SCROLL_DOWN;
	public static final AccessibilityActionCompat SCROLL_FORWARD;
	public static final AccessibilityActionCompat SCROLL_LEFT;
	public static final AccessibilityActionCompat SCROLL_RIGHT;
	public static final AccessibilityActionCompat SCROLL_UP;
	/**
	 * Action id: the first 22 entries use power-of-two values from 1 up to 2097152, and later
	 * entries use android.R.id resource ids. toString uses it to look up a symbolic name.
	 */
	public final int id;
	/**
	 * Not null after either constructor, because a missing action is replaced by a newly built
	 * one. toString casts it to AccessibilityNodeInfo.AccessibilityAction when the id has no
	 * symbolic name.
	 */
	public final Object platformAction;

	static
	{
		// No platform action is passed for these power-of-two ids, so each one gets a new
		// AccessibilityAction built from the id with a null label.
		new AccessibilityActionCompat(null,1,null,null);
		new AccessibilityActionCompat(null,2,null,null);
		new AccessibilityActionCompat(null,4,null,null);
		new AccessibilityActionCompat(null,8,null,null);
		new AccessibilityActionCompat(null,16,null,null);
		new AccessibilityActionCompat(null,32,null,null);
		// ACCESSIBILITY_FOCUS and CLEAR_ACCESSIBILITY_FOCUS take ids 64 and 128, and
		// SCROLL_FORWARD and SCROLL_BACKWARD take 4096 and 8192. Each gets its own newly built
		// platform action, not a platform constant.
		ACCESSIBILITY_FOCUS=new AccessibilityActionCompat(null,64,null,null);
		CLEAR_ACCESSIBILITY_FOCUS=new AccessibilityActionCompat(null,128,null,null);
		new AccessibilityActionCompat(null,256,null,GranularityArguments.class);
		new AccessibilityActionCompat(null,512,null,GranularityArguments.class);
		new AccessibilityActionCompat(null,1024,null,HtmlElementArguments.class);
		new AccessibilityActionCompat(null,2048,null,HtmlElementArguments.class);
		SCROLL_FORWARD=new AccessibilityActionCompat(null,4096,null,null);
		SCROLL_BACKWARD=new AccessibilityActionCompat(null,8192,null,null);
		new AccessibilityActionCompat(null,16384,null,null);
		new AccessibilityActionCompat(null,32768,null,null);
		new AccessibilityActionCompat(null,65536,null,null);
		new AccessibilityActionCompat(null,131072,null,SelectionArguments.class);
		new AccessibilityActionCompat(null,262144,null,null);
		new AccessibilityActionCompat(null,524288,null,null);
		new AccessibilityActionCompat(null,1048576,null,null);
		new AccessibilityActionCompat(null,2097152,null,SetTextArguments.class);
		// From here on the platform's predefined AccessibilityAction constants are wrapped
		// directly, each paired with its android.R.id resource id.
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,android.R.id.accessibilityActionShowOnScreen,null,null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,android.R.id.accessibilityActionScrollToPosition,null,ScrollToPositionArguments.class);
		SCROLL_UP=new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,android.R.id.accessibilityActionScrollUp,null,null);
		SCROLL_LEFT=new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,android.R.id.accessibilityActionScrollLeft,null,null);
		SCROLL_DOWN=new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,android.R.id.accessibilityActionScrollDown,null,null);
		SCROLL_RIGHT=new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,android.R.id.accessibilityActionScrollRight,null,null);
		// On an SDK below 29 the conditional gives null, so the constructor builds a new action
		// from the resource id instead. The same guard pattern covers the later entries at levels
		// 28, 30, 32, 33 and 34.
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP:null,android.R.id.accessibilityActionPageUp,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN:null,android.R.id.accessibilityActionPageDown,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT:null,android.R.id.accessibilityActionPageLeft,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT:null,android.R.id.accessibilityActionPageRight,null,null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,android.R.id.accessibilityActionContextClick,null,null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS,android.R.id.accessibilityActionSetProgress,null,SetProgressArguments.class);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW,android.R.id.accessibilityActionMoveWindow,null,MoveWindowArguments.class);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=28?AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP:null,android.R.id.accessibilityActionShowTooltip,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=28?AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP:null,android.R.id.accessibilityActionHideTooltip,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=30?AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD:null,android.R.id.accessibilityActionPressAndHold,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=30?AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER:null,android.R.id.accessibilityActionImeEnter,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START:null,android.R.id.accessibilityActionDragStart,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP:null,android.R.id.accessibilityActionDragDrop,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL:null,android.R.id.accessibilityActionDragCancel,null,null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=33?AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS:null,android.R.id.accessibilityActionShowTextSuggestions,null,null);
		// The level-34 action comes from a helper rather than from a platform constant field.
		new AccessibilityActionCompat(Build.VERSION.SDK_INT>=34?Api34Actions.scrollInDirection():null,android.R.id.accessibilityActionScrollInDirection,null,null);
	}

	// Wraps the given platform action, or builds one from the id and label when none is given.
	public AccessibilityActionCompat(Object action,int id,CharSequence label,Class argumentsClass)
	{
		// The id is stored as passed even when a platform action is supplied; it is not compared
		// with that action's own id.
		this.id=id;
		if(action==null)
		{
			// The label may be null, as in every static entry; the built action then carries only
			// the id.
			this.platformAction=new AccessibilityNodeInfo.AccessibilityAction(id,label);
			return;
		}
		this.platformAction=action;
	}

	/**
	 * Always builds a new platform action from the id and label, because no action is supplied.
	 */
	public AccessibilityActionCompat(int id,String label)
	{
		this(null,id,label,null);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(obj==null)
		{
			return false;
		}
		if(!(obj instanceof AccessibilityActionCompat))
		{
			return false;
		}
		// Equality ignores id and compares only the platform actions. Two wrappers with different
		// ids but equal platform actions therefore count as equal.
		Object otherAction=((AccessibilityActionCompat)obj).platformAction;
		Object action=this.platformAction;
		if(action==null)
		{
			if(otherAction!=null)
			{
				return false;
			}
		}
		else if(!action.equals(otherAction))
		{
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		Object action=this.platformAction;
		// Hashes only the platform action, which keeps it consistent with equals.
		return action!=null?action.hashCode():0;
	}

	@Override
	public final String toString()
	{
		StringBuilder sb=new StringBuilder("AccessibilityActionCompat: ");
		String name=ActionNames.symbolicName(this.id);
		// If the id has no symbolic name, the platform action's label is printed instead when one
		// is set. For example, a label of "Archive" gives "AccessibilityActionCompat: Archive",
		// and a null label leaves the text ACTION_UNKNOWN.
		if(name.equals("ACTION_UNKNOWN"))
		{
			Object action=this.platformAction;
			if(((AccessibilityNodeInfo.AccessibilityAction)action).getLabel()!=null)
			{
				name=((AccessibilityNodeInfo.AccessibilityAction)action).getLabel().toString();
			}
		}
		sb.append(name);
		return sb.toString();
	}
}
