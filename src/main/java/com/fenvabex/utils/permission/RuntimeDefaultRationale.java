/*
 * Shows a dialog that cannot be dismissed by back or an outside tap, listing the labels of the
 * flagged permissions one per line. Continue hands back to request.execute to ask the system.
 * Cancel calls request.cancel, which reports the current grant state through onResult without
 * asking.
 */
package com.fenvabex.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenvabex.utils.widget.NoNavigationDialog;

import java.util.List;

import wj.utils.base.R;

/**
 * explains why permissions are needed before asking again; continue asks, cancel gives up.
 */
public final class RuntimeDefaultRationale {

    void showRationale(Context context, List<String> permissions, final PermissionUtils request) {
        // Permissions that Permission.transformText has no label for drop out, so the message can
        // have fewer lines than there are permissions.
        String message = context.getString(R.string.msg_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));

        // Not cancelable, so the request always ends in one of the two button outcomes.
        new NoNavigationDialog.MyBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_permission_rationale)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.execute();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }
}
