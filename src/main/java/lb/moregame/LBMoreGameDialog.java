/*
 * Shows a single more-games dialog at a time, tracked in sDialog. show returns early when there is
 * no activity, the app is paused, or a dialog is already up. When the server disabled more games
 * or listed none, it opens the default url instead. Otherwise it lists the games, and a tap
 * launches an installed game or opens its url. Registered callbacks hear onShow after showing and
 * onClose from the dismiss listener, which also clears sDialog so a later show can open again.
 * Rows fetch each icon once in the background and redraw when it arrives.
 */
package lb.moregame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvabex.sdk.moregame.R;
import com.fenvabex.sdk.promo.LBPromoService;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import wj.utils.WJUtils;

/**
 * The more-games dialog: the games of {@link LBMoreGameDataCenter}; a tap opens the game or its store page.
 * Without a game list the default url opens instead.
 */
public class LBMoreGameDialog {
    public interface LBMoreGameDialogEvent {
        void onShow();

        void onClose();
    }

    /**
     * Each callback is added at most once, and all of them are called in the order they were
     * added.
     */
    private static final List<LBMoreGameDialogEvent> sCallbacks = new ArrayList<>();
    private static Dialog sDialog;

    public static void addMoreGameEventCallback(LBMoreGameDialogEvent callback) {
        if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void show(String url) {
        final Activity activity = Utils.getActivity();
        // A dialog already showing blocks a second one until its dismiss listener clears sDialog.
        if (activity == null || Utils.isAppPaused() || sDialog != null) {
            return;
        }
        LBMoreGameDataCenter dataCenter = LBMoreGameDataCenter.getInstance();
        // With more games disabled or an empty list, the tap opens url instead, and neither onShow
        // nor onClose fires.
        if (!dataCenter.isMoregameEnabled() || dataCenter.getGames().isEmpty()) {
            LBPromoService.openURL(activity, url);
            return;
        }
        sDialog = new Dialog(activity, R.style.lbmoregame_dialog_style);
        sDialog.setContentView(R.layout.lbmoregame_dialog_layout);
        final GameAdapter adapter = new GameAdapter(activity, dataCenter.getGames());
        ListView listView = sDialog.findViewById(R.id.lbmoregame_dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LBMoreGameData game = adapter.getItem(position);
                // A launch intent means the game is installed. The dialog stays open whichever way
                // the tap goes.
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(game.packageName);
                if (launch != null) {
                    activity.startActivity(launch);
                } else {
                    LBPromoService.openURL(activity, game.url);
                }
            }
        });
        sDialog.findViewById(R.id.lbmoregame_dialog_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Dismiss covers the close button, the back key and close(), so onClose fires however the
        // dialog goes away. sDialog is cleared first, so a callback can show a new dialog.
        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sDialog = null;
                for (LBMoreGameDialogEvent callback : sCallbacks) {
                    callback.onClose();
                }
            }
        });
        sDialog.show();
        // onShow fires only after the dialog is on screen.
        for (LBMoreGameDialogEvent callback : sCallbacks) {
            callback.onShow();
        }
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void close() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    private static class GameAdapter extends ArrayAdapter<LBMoreGameData> {
        GameAdapter(Activity activity, List<LBMoreGameData> games) {
            super(activity, 0, games);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every view below is set again, and a null icon
            // clears the old image.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.lbmoregame_view_apps_list_row_layout, parent, false);
            final LBMoreGameData game = getItem(position);
            ((TextView) view.findViewById(R.id.lbmoregame_view_app_title)).setText(game.name);
            ((ImageView) view.findViewById(R.id.lbmoregame_view_app_icon)).setImageBitmap(game.icon);
            // The installed check runs each time a row is bound, so the open or get image follows
            // the current install state on each redraw.
            boolean installed = getContext().getPackageManager().getLaunchIntentForPackage(game.packageName) != null;
            ((ImageView) view.findViewById(R.id.lbmoregame_view_app_download))
                    .setImageResource(installed ? R.drawable.moregame_dialog_open : R.drawable.moregame_dialog_get);
            // iconAsked is set before the request starts. Each game is therefore fetched once
            // across redraws and later dialogs while the data center keeps the same list, even
            // when the fetch fails and the icon stays empty.
            if (!game.iconAsked) {
                game.iconAsked = true;
                loadIcon(game);
            }
            return view;
        }

        private void loadIcon(final LBMoreGameData game) {
            WJUtils.getNoHttpRequestQueue().add(0, NoHttp.createImageRequest(game.iconUrl, RequestMethod.GET), new OnResponseListener<Bitmap>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<Bitmap> response) {
                    // A null bitmap is ignored. On success, notifyDataSetChanged rebinds the rows
                    // so the new icon shows.
                    if (response.get() != null) {
                        game.icon = response.get();
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int what, Response<Bitmap> response) {
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }
}
