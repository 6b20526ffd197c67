/*
 * Grab-bag helpers for the lorneto screens. They cut or round decimals by string surgery, and read
 * yearly analysis records from XML inside an asset archive. They read online JSON parameters for
 * flags, prices and banner cards, and check VIP status through the user session. They show
 * messages through one shared Toast and extract HTML-formatted sections from a plain-text asset.
 * Instance methods need newInstance, since the constructor is private.
 */
package app.lorneto;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.lib_base.utils.XmlResultParser;
import com.velviria.lorneto.pass.module.bean.LiunianData;
import com.velviria.lorneto.pass.view.ResizableImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import account.UserSession;
import app.fortune2.OnlineParams;
import app.plugin.route.PluginAppController;
import assets.AssetLoader;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.UtilMarker;

public class LorneToHelper implements UtilMarker {

    private ExecutorService executor = Executors.newCachedThreadPool();//线程池
    private static List<Integer> popData = new ArrayList<Integer>();

    /**
     * A single Toast shared by all callers, so a new message replaces the current one instead of
     * queueing; it is created with the first caller's context.
     */
    private static Toast mToast = null;

    private LorneToHelper() {
    }

    /**
     * Cuts d to n decimal places on its plain decimal string; with isRounding set and digit n at 5
     * or more, it rounds half-up through BigDecimal instead. For d=2.3456 and n=2, the tail is
     * "3456" and digit 2 is '5', giving 2.35; without rounding the result is 2.34. An n that is
     * negative or above the digit count returns the value unchanged.
     */
    public static double roundDecimal(double d, int n, boolean isRounding) {
        String str = BigDecimal.valueOf(d).toPlainString();
        String head,tail;
        if(!str.contains(".")){
            // Plain strings for large whole numbers have no dot, so ".0" is added to ensure the
            // split yields a head and a tail.
            str += ".0";
        }
        String[] sep = str.split("\\.");

        head = sep[0];
        tail = sep[1];

        if(n>tail.length() || n < 0){
            //nothing
        }
        else if(n < tail.length() && isRounding){
            // Only the first dropped digit decides: 2.3449 with n=2 looks at '4' and truncates to
            // 2.34.
            int tailInt = Integer.parseInt(""+tail.charAt(n));
            if(tailInt >= 5){
                // 进位时保留小数的前导零，并处理向整数部分的进位
                return new BigDecimal(head + "." + tail).setScale(n, RoundingMode.HALF_UP).doubleValue();
            }else{
                tail = tail.substring(0, n);
            }
        }else{
            // Reached when n equals the tail length, which leaves the value unchanged, or when
            // rounding is off, which truncates toward zero; n=0 gives "2." and parses as 2.0.
            tail = tail.substring(0, n);
        }
        str = head+"."+tail;
        return Double.valueOf(str);
    }

    public static float roundFloat(float d, int n, boolean isRounding){
        // The float is widened to double first, so 0.1f enters as 0.10000000149011612. It is cut
        // there, then parsed back from the double's string.
        return Float.valueOf(""+roundDecimal(d,n,isRounding));
    }

    /**
     * Returns the first result, or null after logging when the list is empty or null, instead of
     * throwing.
     */
    private static XmlResultParser.XmlResult getFirstOrReport(List<XmlResultParser.XmlResult> results){
        XmlResultParser.XmlResult result = null;

        try{
            result = results.get(0);
        }catch(IndexOutOfBoundsException e){
            DebugConfig.log(e.getMessage(), "List越界!");
        }catch(NullPointerException e){
            DebugConfig.log(e.getMessage(), "没有查询结果!");
        }

        return result;
    }

    private static InputStream openFslpData(Context context, String file){
        return openAssetStream(context, context.getResources().getString(R.string.fslp_data), file);
    }

    /**
     * Returns null when the resource or entry is missing or cannot be read, so callers must handle
     * a null stream.
     */
    public static InputStream openAssetStream(Context context, String directory, String file) {
        InputStream is = null;
        try {
            is = AssetLoader.openEntry(context, directory, file);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static LorneToHelper newInstance() {
        return new LorneToHelper();
    }

	/** 流年数据 */
	public static LiunianData getLiunianData(Context context, int id, int year) {
		LiunianData data = null;
		// Any year other than 2018, 2019 or 2020 reads fslp_data_15.xml.
		String fileName = "fslp_data_15" + ".xml";
		switch (year) {
			case 2019: {
				fileName = "fslp_data_17.xml";
				break;
			}
			case 2018: {
				fileName = "fslp_data_16.xml";
				break;
			}
			case 2020: {
				fileName = "fslp_data_18.xml";
				break;
			}
		}
		// Only the first record with this id is used. Its name becomes fangwei, and the value
		// keyed by the fslp_name_ln_fx string becomes fenxi. The method returns null when no
		// record matches.
		List<XmlResultParser.XmlResult> results = XmlResultParser.parseById(openFslpData(context, fileName), id);
		XmlResultParser.XmlResult result = getFirstOrReport(results);
		if (result != null) {
			Resources res = context.getResources();
			data = new LiunianData();
			data.fangwei = result.getName();
			data.fenxi = result.getKeyValue(res.getString(R.string.fslp_name_ln_fx));
		}
		return data;
	}

	public static boolean getConfigBoolean(String key, boolean defaultValue) {
		try {
			// The online config parameter is a JSON object of boolean flags; an empty or null
			// value, bad JSON, or a missing key all yield defaultValue.
			String config_fslp_vip = OnlineParams.getInstance().getParamLegacy(FslpBaseApplication.appContext, "config", "");
			if (config_fslp_vip.isEmpty()) {
				return defaultValue;
			}
			JSONObject json = new JSONObject(config_fslp_vip);
			return json.optBoolean(key, defaultValue);
		} catch (Exception e) {
			new StringBuilder().append("reason:").append(e.getLocalizedMessage());
		}

		return defaultValue;
	}

	public static String getPriceString(String key) {
		try {
			// Empty or bad JSON yields null, but a missing key yields "" from optString.
			String fslp_price_gm = OnlineParams.getInstance().getParamLegacy(FslpBaseApplication.appContext, "fslp_price_gm", "");
			if (fslp_price_gm.isEmpty()) {
				return null;
			}
			JSONObject json = new JSONObject(fslp_price_gm);
			return json.optString(key);
		} catch (Exception e) {
			new StringBuilder().append("reason:").append(e.getLocalizedMessage());
		}

		return null;
	}

	public static boolean isVip2() {// 是否是vip
		UserSession session = UserSession.getInstance();
		// A missing session or missing user info counts as not VIP.
		if (session != null && session.getUserInfo() != null && session.getUserInfo().isVip()) {
			return true;
		}
		return false;
	}

	private static void handleCardClick(Activity mContext, String eventId, String moduleName, String data, String url, View v) {
		CommonUtils.sendEvent(mContext, eventId);
		String modulename = moduleName;
		// A non-empty module name wins, and the url is opened only otherwise; moduleName must not
		// be null.
		if (!modulename.isEmpty()) {
			PluginAppController.getInstance().openModule(mContext, modulename, data);
		} else {
			PluginAppController.getInstance().openUrl(mContext, url);
		}
	}

	public static void showToast(int text, Context mContext) {
		if (mToast != null) {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public String getCardNumberName(int position, Activity mContext) {
		// Positions 0 to 9 map to the same index, so the array needs at least ten entries; any
		// other position gives "".
		String[] cardNameList = mContext.getResources().getStringArray(R.array.alc_card_number_string);
		if (position == 0) {
			return cardNameList[0];
		} else if (position == 1) {
			return cardNameList[1];
		} else if (position == 2) {
			return cardNameList[2];
		} else if (position == 3) {
			return cardNameList[3];
		} else if (position == 4) {
			return cardNameList[4];
		} else if (position == 5) {
			return cardNameList[5];
		} else if (position == 6) {
			return cardNameList[6];
		} else if (position == 7) {
			return cardNameList[7];
		} else if (position == 8) {
			return cardNameList[8];
		} else if (position == 9) {
			return cardNameList[9];
		} else {
			return "";
		}
	}

	/**
	 * Configures a banner from the JSON online parameter named key. When isShow is true, the view
	 * loads imageUrl with defaultResId as placeholder and error image, or defaultResId alone if
	 * imageUrl is empty. When isShow is false, or the parameter is empty or bad JSON, the view is
	 * hidden.
	 */
	public void bindBanner(final ResizableImageView imageView, final Activity mContext, String key, final String eventId, int defaultResId) {
		String adInfo = OnlineParams.getInstance().getParamLegacy(mContext, key, "");
		if (!adInfo.isEmpty()) {
			try {
				JSONObject adObj = new JSONObject(adInfo);
				final String dataJson = adObj.optString("data");
				final String moduleJson = adObj.optString("moduleName");
				final String webJson = adObj.optString("web");
				String imageUrlJson = adObj.optString("imageUrl");
				boolean isShowJson = adObj.optBoolean("isShow");
				if (isShowJson) {
					if (!imageUrlJson.isEmpty()) {
						Glide.with(mContext)
								.load(imageUrlJson)
								.apply(new RequestOptions().placeholder(defaultResId)
										.error(defaultResId))
								.into(imageView);
					} else {
						Glide.with(mContext).load(Integer.valueOf(defaultResId)).into(imageView);
					}
				} else {
					imageView.setVisibility(View.GONE);
				}
				// Bound in both isShow cases; a click sends eventId, then opens the module or,
				// failing that, the web url.
				imageView.setOnClickListener(view -> handleCardClick(mContext, eventId, moduleJson, dataJson, webJson, view));
			} catch (Exception e) {
				imageView.setVisibility(View.GONE);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the section for str as HTML. A section opens at "##start name" or "##start a|b|c"
	 * and closes at "##end". The result is "" on a read error or when nothing matches.
	 */
	public String readXuankong(String str, Activity mContext) {
		boolean isSimplified = DensityUtil.isSimplified();
		//根据当前语言选择对应的文件
		String path = isSimplified ? "xuankong/xuankong.txt" : "xuankong/xuankong_hk.txt";
		try {
			InputStream in = AssetLoader.open(mContext, path);
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
			Stack<String> stack = new Stack<String>();
			StringBuffer buf = new StringBuffer();
			boolean status = false;
			while (!status) {
				String line = bufReader.readLine();
					if(line == null){
						//读到文件末尾
						status = true ;
						break;
					}
                        if(line.startsWith("##start")){
                            //包含多个选项
                            if(line.contains("|")){
                                // Names start after the first space, so "##start a|b" gives ["a",
                                // "b"], and str must equal one of them exactly.
                                String[] ss = line.substring(line.indexOf(" ")+1).split("\\|");
                                for(String s : ss){
                                    if(s.equals(str)){
                                        //匹配到目标项
                                        stack.push(str);
                                        break;
                                    }
                                }
                            }else if(line.equals("##start "+str)){
                                stack.push(str);
                            }
                        }
					//如果找到匹配项，则退出循环
					else if(line.equals("##end")&&!stack.empty()) {
							// Reading stops at the first ##end after a match, so only the first
							// matching section is returned; ##end lines seen before any match are
							// ignored.
							stack.pop();
							status = true ;
							break;
					}else if(!stack.empty()){
						// Any line containing "<h" is treated as a heading and left unindented,
						// but only <h3> tags get the colour; other lines get eight non-breaking
						// spaces and a <br>.
						if(line.contains("<h")){
						    line = line.replaceAll("<h3>","<h3><font color=\"#852e19\">") ;
						    line = line.replace("</h3>","</font></h3>");
                        }else{
                            line = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+line+"<br>";
                        }
                        buf.append(line);
					}
			}
			bufReader.close();
			in.close();
			return buf.toString();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return "";
	}
}
