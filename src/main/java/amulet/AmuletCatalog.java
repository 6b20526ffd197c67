/*
 * Keeps one process-wide catalogue of amulet kinds. The catalogue is fetched once over HTTP as
 * JSON, kept in memory, and laid out again in rows of three each time the purchased copies are
 * read. loadData either republishes at once or starts a single background fetch, whose result is
 * posted to the main thread before publishing. notifyDataChanged republishes only when a catalogue
 * is already held. publish matches every bought copy to its kind by type and id, rebuilds the
 * rows, stores them as groups and hands that same list to each listener.
 */
package amulet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.utils.FuCache;

/**
 * Holds the amulet catalogue: the groups (tabs) of amulet kinds from the amulet server, each kind
 * with the copies bought of it (FuCache), laid out in rows of three. Listeners hear each load; a
 * fetched catalogue is told on the main thread.
 */
public class AmuletCatalog {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AmuletCatalog instance;

    /**
     * Application context, replaced on every getInstance call, so an activity passed in is never
     * held here.
     */
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can add or remove itself inside onFuDataLoaded without breaking
     * the loop in publish.
     */
    private final List<AmuletCatalogListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Written only by publish; volatile so a reader on another thread sees the last complete list.
     */
    private volatile List<List<DadeFuyunItemsCreator.DalroZaWrapper>> groups;
    /**
     * Written only from the posted main-thread task after a successful fetch. While it is null,
     * loadData fetches and notifyDataChanged does nothing.
     */
    private volatile List<List<LingFu>> kinds;
    /**
     * Guarded by synchronized(this); true while a fetch thread runs, so a second loadData starts
     * no second fetch.
     */
    private boolean loading;

    private AmuletCatalog(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot build two instances.
     */
    public static synchronized AmuletCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new AmuletCatalog(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addListener(AmuletCatalogListener listener) {
        // A listener already registered is not added again, so it hears each publish once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(AmuletCatalogListener listener) {
        listeners.remove(listener);
    }

    /** The groups of rows, or null before the first load. */
    public List<List<DadeFuyunItemsCreator.DalroZaWrapper>> getFuGroups() {
        return groups;
    }

    /**
     * Returns the same list as getFuGroups.
     */
    public List<List<DadeFuyunItemsCreator.DalroZaWrapper>> getData() {
        return groups;
    }

    /**
     * Rebuilds the rows from the bought copies at once when the catalogue is known; else fetches it in
     * the background (once at a time). Either way the listeners are told.
     */
    public void loadData() {
        // With the catalogue known there is no network: rows are rebuilt from the current bought
        // copies at once, on the caller's thread.
        if (kinds != null) {
            publish();
            return;
        }
        synchronized (this) {
            // A fetch is already running and its post will tell the listeners, so this call just
            // returns.
            if (loading) return;
            loading = true;
        }
        new Thread(() -> {
            try {
                List<List<LingFu>> loaded = fetchCatalogue();
                // On a failed fetch nobody is told and kinds stays null, so a later loadData
                // fetches again.
                if (loaded != null) {
                    // Told on the main thread, after the screen that asked has finished starting.
                    main.post(() -> {
                        kinds = loaded;
                        publish();
                    });
                }
            } finally {
                // Cleared in finally, so even an exception in the fetch thread does not block
                // later loads.
                synchronized (this) {
                    loading = false;
                }
            }
        }, "amulet-catalogue").start();
    }

    /** The bought copies or their labels changed: rebuild the rows and tell the listeners. */
    public void notifyDataChanged() {
        if (kinds != null) publish();
    }

    /**
     * Reads kinds with no null check, so both callers test kinds before calling.
     */
    private void publish() {
        List<LingFu> bought = FuCache.getLingFus(context);
        List<List<DadeFuyunItemsCreator.DalroZaWrapper>> built = new ArrayList<>();
        for (List<LingFu> group : kinds) {
            List<DadeFuyunItemsCreator.DalroZaWrapper> rows = new ArrayList<>();
            for (int i = 0; i < group.size(); i++) {
                LingFu kind = group.get(i);
                // Each kind's list is replaced on every publish, so copies are never counted twice
                // across rebuilds.
                kind.list = new ArrayList<>();
                for (LingFu copy : bought) {
                    // A copy belongs to a kind only when both type and id match. For example, a
                    // bought copy with type 1 and id 3 lands only in the kind with type 1 and id
                    // 3.
                    if (copy.getType() == kind.getType() && copy.getId() == kind.getId()) kind.list.add(copy);
                }
                // Every third kind starts a new row. With five kinds, i 0..2 fill left, centre and
                // right of row one, while i 3 and 4 fill left and centre of row two, whose right
                // stays unset.
                if (i % 3 == 0) rows.add(new DadeFuyunItemsCreator.DalroZaWrapper());
                DadeFuyunItemsCreator.DalroZaWrapper row = rows.get(rows.size() - 1);
                if (i % 3 == 0) row.left = kind;
                else if (i % 3 == 1) row.centre = kind;
                else row.right = kind;
            }
            built.add(rows);
        }
        // Stored before the listeners run, so a listener that calls getFuGroups gets the list it
        // was just handed.
        groups = built;
        for (AmuletCatalogListener l : listeners) l.onFuDataLoaded(built);
    }

    /** GET {api.base.url}/fu/catalogue: {"groups":[{"type":1,"items":[{"id":0,"name":"..","hot":..}]}]}. */
    private List<List<LingFu>> fetchCatalogue() {
        HttpURLConnection conn = null;
        try {
            // The base comes from the api.base.url system property, the same property ApiUrls
            // reads. The device language goes URL-encoded into the lang query parameter.
            String url = System.getProperty("api.base.url", "https://api.example") + "/fu/catalogue?lang="
                    + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 counts as a failed fetch.
            if (conn.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // The whole body is collected in memory before parsing.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever the response headers say. A missing groups or items array
            // throws and ends in the null return.
            JSONArray groupsJson = new JSONObject(out.toString("UTF-8")).getJSONArray("groups");
            List<List<LingFu>> result = new ArrayList<>();
            for (int g = 0; g < groupsJson.length(); g++) {
                JSONObject group = groupsJson.getJSONObject(g);
                JSONArray items = group.getJSONArray("items");
                List<LingFu> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Every item takes the type of its group. A missing type or id throws; a
                    // missing name gives an empty string and missing flags give false.
                    LingFu fu = new LingFu(group.getInt("type"), item.getInt("id"), item.optString("name"));
                    fu.setMaskHot(item.optBoolean("hot"));
                    fu.setNew(item.optBoolean("new"));
                    fu.setFree(item.optBoolean("free"));
                    list.add(fu);
                }
                result.add(list);
            }
            return result;
        } catch (Exception e) {
            // Any exception (network, encoding or parsing) gives null, which loadData treats as no
            // data.
            return null;
        } finally {
            // Runs on every path, including the early return on a non-200 status.
            if (conn != null) conn.disconnect();
        }
    }
}
