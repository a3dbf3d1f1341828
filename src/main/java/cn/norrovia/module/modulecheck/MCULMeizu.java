/*
 * Builds a test panel for Meizu payment: a callback text above a row holding a label, a field for
 * a billing-point id and a tap-to-pay text. initView registers a listener that copies callback
 * data into the panel, then builds the views and attaches the click handler. On a tap, the entered
 * id is checked against the pay-info object from the shared config. If the id is accepted, a pay
 * event is dispatched with test pay data. removeView drops the listener and clears the layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class MCULMeizu extends MCULBase {
    private static final String TAG = "MCULMeizu";
    private Activity mainActivity;
    private TextView textCallback;
    private LinearLayout meizuPayLayout;
    private LinearLayout linearLayout;
    private final String textPay = "魅族支付:";
    private TextView textModuleName;
    private TextView textAction;
    /**
     * Whole current text of the id field, kept in step by the watcher; it is null before the first
     * input.
     */
    private String editPayInfo;

    @Override
    public View getGroupLayout() {
        return meizuPayLayout;
    }

    public void initView(){
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        meizuPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity,textPay);

        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity,"请输入计费点");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared here and refilled in onTextChanged with the field's full text.
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity,"点击支付");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(editText);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);

        meizuPayLayout.addView(textCallback);
        meizuPayLayout.addView(linearLayout);
        // Runs last because the click handler is set on textAction, which is created above.
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("eventOpenMeizuPayCallback", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                // Keeps other listeners of the pay callback from seeing it. The text is set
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
        if (meizuPayLayout != null) {
            meizuPayLayout.removeAllViews();
            meizuPayLayout.removeAllViewsInLayout();
        }
    }
    private void removeEventListener(){
        // Removes the dispatcher's whole entry for this event name, not only this panel's
        // callback.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenMeizuPayCallback");
    }


    @Override
    public void updateUi() {

    }
    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the callback text on each tap so an older result is not left showing.
                textCallback.setText("这里显示广告或者支付的回调信息");
                if (editPayInfo != null && !editPayInfo.equals("")) {
                    // Reads the pay-info object from the shared config on each tap; checkId must
                    // accept the entered id against it before any pay event goes out.
                    JsonObject payInfoJson = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "o_sdk_common_base_pay_info", null);
                    boolean idExists = checkId(editPayInfo, payInfoJson);
                    if (idExists) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenMeizuPay", getTestPayData(editPayInfo));
                    } else {
                        // An id that checkId rejects only shows a toast, and nothing is
                        // dispatched.
                        Toast.makeText(mainActivity,"该计费点不存在",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mainActivity,"请先输入计费点id",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

}
