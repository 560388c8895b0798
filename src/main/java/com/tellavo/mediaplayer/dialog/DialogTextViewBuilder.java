/*
 * Builds and shows an AlertDialog with a title, a message and one or two buttons, reporting taps
 * through DialogOnClickListener. Builder takes the required text up front. The second button,
 * message color and listener are set through chained calls, and build shows the dialog at once.
 */
package com.tellavo.mediaplayer.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /**
     * A no-op listener, used as the default so taps work when no listener is set.
     */
    public static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void oneClick() {
        }

        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String title, content, oneButton;
        private String twoButton;
        private Integer contentColor;
        private DialogOnClickListener listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String oneButton) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.oneButton = oneButton;
        }

        public Builder twoButton(String twoButton) {
            this.twoButton = twoButton;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 显示对话框，cancelable 决定能否用返回键或点外部关闭
         */
        public AlertDialog build(boolean cancelable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(oneButton, (dialog, which) -> listener.oneClick());
            // Without twoButton the dialog has only the positive button, and twoClick never fires.
            if (twoButton != null) {
                builder.setNegativeButton(twoButton, (dialog, which) -> listener.twoClick());
            }
            // The dialog is shown before the color change because its message view only exists
            // once it is shown.
            AlertDialog dialog = builder.show();
            if (contentColor != null) {
                ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(contentColor);
            }
            return dialog;
        }
    }
}
