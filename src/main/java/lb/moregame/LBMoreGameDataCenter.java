/*
 * Holds the more-games list and enabled flag in a lazily created singleton. updateMoreGameData
 * queues a GET on the shared NoHttp queue, parses the answer into LBMoreGameData entries without
 * the caller's own app id, and replaces the list and flag together. Until an answer parses, the
 * previous values stay; at first that is an empty list with more games disabled.
 */
package lb.moregame;

import com.fenvabex.utils.LogUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import wj.utils.WJUtils;

/**
 * Fetches and keeps the game list of the more-games server:
 * {"moregame":1,"games":[{"appid","name","pkg","icon","url"}]}, "moregame":0 when disabled.
 */
public class LBMoreGameDataCenter {
    private static LBMoreGameDataCenter sInstance;

    private boolean mEnabled;
    private List<LBMoreGameData> mGames = new ArrayList<>();

    public static LBMoreGameDataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new LBMoreGameDataCenter();
        }
        return sInstance;
    }

    public void updateMoreGameData(String url, final String appId) {
        WJUtils.getNoHttpRequestQueue().add(0, NoHttp.createStringRequest(url, RequestMethod.GET), new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    List<LBMoreGameData> games = new ArrayList<>();
                    JSONArray array = json.optJSONArray("games");
                    // A missing or non-array games field gives an empty list instead of an error.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        LBMoreGameData game = new LBMoreGameData(array.getJSONObject(i));
                        // An entry with the caller's appid is dropped, so the running game never
                        // lists itself. A null appId keeps every entry.
                        if (!game.appId.equals(appId)) {
                            games.add(game);
                        }
                    }
                    // The list is replaced only after the whole array has parsed, so a
                    // JSONException partway leaves both the old list and the flag untouched.
                    mGames = games;
                    // A missing or non-numeric moregame field falls back to 0, which means
                    // disabled.
                    mEnabled = json.optInt("moregame", 0) == 1;
                } catch (JSONException e) {
                    LogUtils.E("more game data is not valid json.");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtils.E("more game data request failed: " + response.getException().getMessage());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public boolean isMoregameEnabled() {
        return mEnabled;
    }

    /**
     * Returns the held list itself, not a copy; LBMoreGameDialog passes it to its adapter.
     */
    List<LBMoreGameData> getGames() {
        return mGames;
    }
}
