/*
 * Builds a test panel for showing Meizu ads: a callback text, a row with a label, an ad-type
 * spinner and a parameter field, and a tap-to-show row. initView first registers a listener that
 * writes callback text into the panel and loads the type names through initData. It then builds
 * the widgets and attaches the click handler. Tapping the action row checks the chosen type and
 * the entered parameter, then dispatches an event whose name embeds the mapped type. removeView
 * drops the listener and empties the layouts. The selected type and the parameter text live in
 * fields shared by the widget listeners and the click handler.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

public class MCULAdvMeizu extends MCULBase {
    private static final String TAG = "MCULAdvMeizu";
    private Activity mainActivity;
    private TextView textCallback;
    private LinearLayout ulMeizuAdvLayout;
    private LinearLayout linearLayout;
    private LinearLayout actionLayout;
    private final String textAdv = "魅族广告:";
    private TextView textModuleName;
    private TextView textAction;
    /**
     * Latest full text of the parameter field; it stays null until the user types, and the click
     * handler treats null and empty alike.
     */
    private String paramEditInfo;
    private String[] advTypeArray;
    private HashMap<String,String> advTypeMap;
    /**
     * Display name of the chosen spinner entry, set by the item listener and later used as the key
     * into advTypeMap.
     */
    private String selectType;

    @Override
    public View getGroupLayout() {
        return ulMeizuAdvLayout;
    }

    public void initView(){
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        // initData has to run before the adapter is built, since the adapter takes advTypeArray.
        initData();
        ulMeizuAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity,textAdv);
        Spinner spinner = new Spinner(mainActivity);
        // Zero width with weight 2 makes the spinner take its share of the row width by weight
        // alongside the other children.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(layoutParams);

        ArrayAdapter adapter  = new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restyles the shown item view on each selection and records the chosen display
                // name by position in advTypeArray.
                TextView tv = (TextView)view;
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(layoutParams);
                selectType = advTypeArray[position];

            }
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG, "onNothingSelected");
            }
        });

        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity,"请输入参数");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing here and then storing the whole text in onTextChanged keeps
                // paramEditInfo equal to the field's full current content.
                paramEditInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                paramEditInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(editText);


        ulMeizuAdvLayout.addView(textCallback);
        ulMeizuAdvLayout.addView(linearLayout);



        actionLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity,"点击展示");

        View blankView = MCULModuleLayoutCreater.getBlankView(mainActivity);
        // A zero-width blank view with weight 5 pushes the action text toward the end of the row.
        LinearLayout.LayoutParams blankParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,5);
        blankView.setLayoutParams(blankParams);

        actionLayout.addView(blankView);
        actionLayout.addView(textAction);


        ulMeizuAdvLayout.addView(actionLayout);

        // Must come after textAction is created, because onClick sets its listener.
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowMeizuAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                // Keeps other listeners of the callback event from receiving it. The text is set
                // through runOnUiThread because views must be touched on the UI thread.
                event.stopImmediatePropagation();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String)event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        removeEventListener();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (ulMeizuAdvLayout != null) {
            ulMeizuAdvLayout.removeAllViews();
            ulMeizuAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener(){
        // Removes the dispatcher's whole entry for this event name, not only this panel's
        // callback.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowMeizuAdvCallBack");
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder entry 默认 means no ad type has been picked. After that check, an
                // empty parameter is rejected before any event is sent.
                if ("默认".equals(selectType)){
                    ULTool.showToast(mainActivity,"测试模块","请先选择要展示的广告");
                } else {
                    if (paramEditInfo == null || "".equals(paramEditInfo)) {
                        ULTool.showToast(mainActivity,"测试模块","请先输入广告参数");
                    } else {
                        // For example, 视频 maps to Video, so the event dispatched is
                        // eventShowMeizuVideoAdv.
                        String advTypeStr = advTypeMap.get(selectType);

                        openAdv(advTypeStr);

                    }
                }
            }
        });
    }


    private void openAdv(String advTypeStr) {
        JsonObject jsonObject = new JsonObject();
        // The flags mark the request as coming from the module check and ask for dispatch to stop;
        // the typed parameter travels as param.
        jsonObject.set("isModuleCheck", true);

        jsonObject.set("isStopDispatch", true);
        jsonObject.set("param", paramEditInfo);


        boolean isSuccess = ULEventDispatcher.getInstance().dispatchEventWith("eventShowMeizu"+ advTypeStr +"Adv", jsonObject);


        // A false result from the dispatch is shown as a hint that the ad module may not be
        // configured.
        if (!isSuccess) {
            Toast.makeText(MCULManager.sActivity,"请检查cop是否配置该广告模块!",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void initData() {
        // Array order sets the spinner order, and each name must also be a key in advTypeMap for
        // the click lookup.
        advTypeArray = new String[]{"默认","插屏","视频","横幅"};

        advTypeMap = new HashMap<>();
        advTypeMap.put("默认","default");
        advTypeMap.put("插屏","Inter");
        advTypeMap.put("视频","Video");
        advTypeMap.put("横幅","Banner");
    }

}
