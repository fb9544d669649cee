/*
 * Static wrapper that passes an Icon to BigPictureStyle.bigLargeIcon on the given style.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class NotificationStyleCompat {
   public static void setBigLargeIcon(Notification.BigPictureStyle style, Icon icon) {
      style.bigLargeIcon(icon);
   }
}
