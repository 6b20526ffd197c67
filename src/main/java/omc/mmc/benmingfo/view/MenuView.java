/*
 * Stacks one button per item from top to bottom, in list order, each labelled with the item's
 * title.
 */
package omc.mmc.benmingfo.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/** The altar menu: one button per item; a tap hides the menu and runs the item. */
public class MenuView extends LinearLayout {
    public MenuView(Context context, List<MenuItem> items) {
        super(context);
        setOrientation(VERTICAL);
        for (final MenuItem item : items) {
            Button button = new Button(context);
            button.setText(item.title);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is hidden before the action runs, so it is already gone if the
                    // action opens another screen or throws.
                    setVisibility(GONE);
                    item.action.run();
                }
            });
            addView(button);
        }
    }
}
