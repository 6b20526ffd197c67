/*
 * Shows the user's own lamps. onCreateView builds the adapter over the myLamps and lamps lists and
 * calls fetchLamps, which parses the lamp catalog and passes it to loadMyLamps. That request
 * refills myLamps in reverse order, updates the adapter and the empty-state text, and, when lamps
 * exist, calls fetchListNames, which gives the adapter one list name per lamp. A receiver
 * registered in onCreate for "qifutai_daxian_update" reruns fetchListNames and is unregistered in
 * onDestroy. The static helpers at the end let the anonymous callbacks reach private members.
 */
package app.lamp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.adapter.MyLampAdapter;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import generic.TypeHolder;

import dialog.LoadingDialog;

import net.jalvovia.callback.HttpCallback;

import oms.mmc.util.ReceiverUtil;
import oms.mmc.util.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import account.UserSession;

import net.jalvovia.response.HttpResponse;

import lampdata.LampApi;
import lampdata.ResponseParser;

public class MyLampFragment extends Fragment {
  /**
   * Created in setupRecycler; fetchListNames returns early while it is still null.
   */
  private MyLampAdapter adapter;

  /**
   * The same list object is cleared and refilled by loadMyLamps and then handed to the adapter's
   * setData; fetchListNames walks it to build one name per lamp.
   */
  private List<MyLampModel> myLamps=new ArrayList();

  /**
   * Only given to the adapter at construction; loadMyLamps passes the freshly parsed catalog to
   * setData instead, and this field is never reassigned.
   */
  private List<LampModel> lamps=new ArrayList();

  private View rootView;

  private RefreshReceiver refreshReceiver;

  /**
   * Needs rootView, so it runs from onCreateView after inflation, and it ends by starting the load
   * chain.
   */
  public void setupRecycler() {
    adapter=new MyLampAdapter(getActivity(),myLamps,lamps);
    RecyclerView recyclerView=(RecyclerView)rootView.findViewById(R.id.recycleView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);
    fetchLamps();
  }

  public void fetchLamps() {
    LampApi.requestLampList(new HttpCallback() {
          @Override
          public void onSuccess(HttpResponse<String> response) {
            if (!UrlBuilder.isActivityInvalid(MyLampFragment.this.getActivity())) {
              List<LampModel> list = new ArrayList();
              try {
                // The body goes through ResponseParser before its "content" field is parsed as
                // LampModel JSON; any exception is printed and stops the chain, so the user's
                // lamps are not requested.
                String decoded = ResponseParser.parse(response.body());
                String content = (new JSONObject(decoded)).getString("content");
                list = (List<LampModel>)(new Gson()).fromJson(content, (new TypeHolder<List<LampModel>>() {
                    
                }).getType());
                // The user's lamps are requested only after the catalog is parsed, and they
                // receive the parsed list.
                MyLampFragment.applyLamps(MyLampFragment.this, list);
              } catch (Exception exception) {
                exception.printStackTrace();
              } 
            } 
          }
          
          // Cached responses are handled like fresh ones
          @Override
          public void onCacheSuccess(HttpResponse<String> response) {
            // If both a cached and a fresh response arrive, loadMyLamps runs once for each.
            super.onCacheSuccess(response);
            onSuccess(response);
          }
        });
  }

  /**
   * Pairs a list_id with its display name, one per element of the list-names response.
   */
  public class ListNameEntry {
    private String listId;
    
    private String name;
    
    public ListNameEntry(String listId, String name) {
      this.listId = listId;
      this.name = name;
    }
    
    public String getListId() {
      return this.listId;
    }
    
    public String getName() {
      return this.name;
    }
  }

  /**
   * Every broadcast it receives triggers a list-name refresh; the intent's contents are not read.
   */
  private class RefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      MyLampFragment.refreshListNames(MyLampFragment.this);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // onDestroy unregisters this same instance, so the receiver must be created and registered only here.
    this.refreshReceiver = new RefreshReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("qifutai_daxian_update");
    ReceiverUtil.registerReceiver(getActivity(), this.refreshReceiver, intentFilter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    this.rootView = inflater.inflate(R.layout.md_my_fragment, container, false);
    setupRecycler();
    return this.rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getActivity().unregisterReceiver(this.refreshReceiver);
  }

  private void fetchListNames() {
    // List names are only shown for platform "2000"
    if (!LampAppConfig.getInstance().getPlatformId().equals("2000"))
      return; 
    // There is nothing to label when myLamps is empty, and the request also needs an existing
    // adapter and a logged-in user.
    if (this.myLamps != null && this.myLamps.size() != 0) {
      if (this.adapter == null)
        return; 
      if (!UserSession.getInstance().isLogin())
        return; 
      LampApi.requestListNames(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
              try {
                JSONObject json = new JSONObject(response.body());
                int i = json.getInt("status");
                // Only status 1 is handled; any other status, or an empty content array, leaves
                // the adapter's names unchanged.
                if (i == 1) {
                  JSONArray array = new JSONArray(json.getString("content"));
                  ArrayList<MyLampFragment.ListNameEntry> entries = new ArrayList();
                  i = 0;
                  while (i < array.length()) {
                    JSONObject item = array.getJSONObject(i);
                    entries.add(new MyLampFragment.ListNameEntry(item.getString("list_id"), item.getString("name")));
                    i++;
                  } 
                  // Names are built in myLamps order with one entry per lamp: the name of the
                  // first entry whose list_id equals the lamp's, or an empty string when none
                  // matches. Example: lamps with list ids [a, c] and entries [(a, Home), (b,
                  // Work)] give ["Home", ""], which keeps the names aligned with the adapter's
                  // rows.
                  if (entries.size() > 0) {
                    ArrayList<String> names = new ArrayList();
                    Iterator<MyLampModel> lampIterator = MyLampFragment.this.myLamps.iterator();
                    while (lampIterator.hasNext()) {
                      String name = "";
                      MyLampModel myLampModel = lampIterator.next();
                      Iterator<MyLampFragment.ListNameEntry> entryIterator = entries.iterator();
                      while (true) {
                        String matchedName = name;
                        if (entryIterator.hasNext()) {
                          MyLampFragment.ListNameEntry listNameEntry = entryIterator.next();
                          if (myLampModel.getList_id().equals(listNameEntry.getListId())) {
                            matchedName = listNameEntry.getName();
                            names.add(matchedName);
                            break;
                          } 
                          continue;
                        } 
                        names.add(matchedName);
                        break;
                      } 
                    } 
                    MyLampFragment.this.adapter.setListNames(names);
                    MyLampFragment.this.adapter.notifyDataSetChanged();
                  } 
                } 
              } catch (Exception exception) {
                exception.printStackTrace();
              } 
            }
          });
    } 
  }

  private void loadMyLamps(final List<LampModel> lamps){
    // The dialog is dismissed in onError, and in onSuccess once the activity check passes.
    final LoadingDialog loadingDialog=new LoadingDialog(getActivity());
    loadingDialog.show();
    LampApi.requestMyLamps(getActivity(), new HttpCallback() {
          @Override
          public void onSuccess(HttpResponse<String> response) {
            if (!UrlBuilder.isActivityInvalid(MyLampFragment.this.getActivity())) {
              loadingDialog.dismiss();
              try {
                String content = (new JSONObject(response.body())).getString("content");
                // myLamps is cleared before parsing, so content that parses to null or an empty
                // list leaves no lamps and shows tv_empty.
                MyLampFragment.getMyLamps(MyLampFragment.this).clear();
                List<MyLampModel> list = (List<MyLampModel>)(new Gson()).fromJson(content, (new TypeHolder<List<MyLampModel>>() {

                    }).getType());
                if (list != null && list.size() > 0) {
                  // Reversed before being added, so the response's last lamp is shown first.
                  Collections.reverse(list);
                  MyLampFragment.getMyLamps(MyLampFragment.this).addAll(list);
                } 
                if (MyLampFragment.getAdapter(MyLampFragment.this) != null) {
                  MyLampFragment.getAdapter(MyLampFragment.this).setData(MyLampFragment.getMyLamps(MyLampFragment.this), lamps);
                  MyLampFragment.getAdapter(MyLampFragment.this).notifyDataSetChanged();
                } 
                if (MyLampFragment.getMyLamps(MyLampFragment.this).size() == 0) {
                  MyLampFragment.getRootView(MyLampFragment.this).findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                } else {
                  MyLampFragment.getRootView(MyLampFragment.this).findViewById(R.id.tv_empty).setVisibility(View.GONE);
                  // Names are requested only when lamps exist, because fetchListNames would return
                  // early otherwise.
                  MyLampFragment.refreshListNames(MyLampFragment.this);
                } 
              } catch (Exception exception) {
                exception.printStackTrace();
              } 
            } 
          }
          
          @Override
          public void onError(HttpResponse<String> response) {
            super.onError(response);
            loadingDialog.dismiss();
          }
        });
  }

  /**
   * These static accessors let the anonymous callbacks and the receiver reach a given fragment's
   * private members and methods.
   */
  static MyLampAdapter getAdapter(MyLampFragment fragment){return fragment.adapter;}

  static List getMyLamps(MyLampFragment fragment) {
    return fragment.myLamps;
  }

  static View getRootView(MyLampFragment fragment) {
    return fragment.rootView;
  }
  static void refreshListNames(MyLampFragment fragment) {
    fragment.fetchListNames();
  }

  static void applyLamps(MyLampFragment fragment, List<LampModel> list) {
    fragment.loadMyLamps(list);
  }
}
