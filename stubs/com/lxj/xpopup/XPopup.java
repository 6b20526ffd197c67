// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served) XPopup: the builder that shows a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignored here; real XPopup honours this dismiss option.
         */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
