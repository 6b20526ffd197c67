/*
 * The builder keeps a context but does no popup set-up of its own; asCustom returns exactly the
 * popup it is given, null included.
 */
package popup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Shows popups over the current screen; asCustom hands back the popup, which the caller shows. */
public class PopupManager {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
