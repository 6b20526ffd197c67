/*
 * Shows a dialog with one text field and a save button, and passes non-empty text to
 * RecordSaveListener. Empty input shows a toast and keeps the dialog open. A separate close button
 * dismisses without saving.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velviria.lorneto.R;

import oms.mmc.util.ViewUtils;
import oms.mmc.widget.BaseDialog;

public class RecordSaveDialog extends BaseDialog {
    private EditText noteEdit = null;
    private Button saveButton;
    private RecordSaveListener listener;

    public interface RecordSaveListener {
        public void onSave(String message);
    }

    public RecordSaveDialog(Context context, RecordSaveListener listener) {
        this(context, listener, R.string.fslp_jianzhu_dialog_title);
    }

    /**
     * Builds the views before calling initContentView, so the click handlers exist before the
     * content is attached. The listener must be non-null, because save calls it directly.
     */
    public RecordSaveDialog(Context context, RecordSaveListener listener, int titleId) {
        super(context);
        this.listener = listener;
        View v = getLayoutInflater().inflate(R.layout.layout_dialog_recordsave, null);
        noteEdit = ViewUtils.findViewFromView(v, R.id.fslp_dialog_recordsave_edit);
        saveButton = ViewUtils.findViewFromView(v, R.id.fslp_dialog_recordsave_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = noteEdit.getText().toString();
                // TextUtils.isEmpty treats an empty field as invalid, but whitespace-only text
                // counts as non-empty and is passed to onSave as typed.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "备注不能为空!", Toast.LENGTH_LONG).show();
                } else {
                    // Dismisses before calling onSave, so the listener runs after the dialog has
                    // been asked to close.
                    dismiss();
                    RecordSaveDialog.this.listener.onSave(text);
                }
            }
        });
        initContentView(v);
        // Closing here never calls the listener, so typed text is dropped.
        v.findViewById(R.id.fslp_dialog_recordsave_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
