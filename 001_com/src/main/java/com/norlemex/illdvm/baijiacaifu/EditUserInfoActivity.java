/*
 * Edits one user profile field, chosen by the do_type extra, starting from the text passed in the
 * intent. Save trims the input, wraps it with the member id and app version in JSON and
 * AES-encrypts it. It is then posted as a form body. MyStringCallback decrypts the reply and, by
 * its result code, stores the value and closes, shows the server message or logs the user out.
 * While the screen is visible, onResume and onPause also push messages through the application's
 * binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * The whole source is checked, not just start to end. A match drops the entire insertion and
   * shows a toast, while null keeps input as typed.
   */
  InputFilter emojiFilter = new InputFilter()
  {
    // Covers two surrogate-pair ranges and one BMP symbol block; the case flags have no effect on
    // these code points.
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
      if (this.emojiPattern.matcher(source).find())
      {
        Toast.makeText(EditUserInfoActivity.this.context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        return "";
      }
      return null;
    }
  };
  private EditText infoEdit;
  private ImageButton leftButton;
  private TextView rightButton;
  private TextView titleView;

  /**
   * 1 saves as real_name, 2 as member_nick and 3 as member_sex on success; other values store
   * nothing locally.
   */
  int doType;
  String text2;
  String title;

  private void submitUserInfo()
  {
    this.loading.show();
    // If building or encrypting throws, content stays null and the request is still sent with it.
    String content = null;
    try
    {
      String json = buildUserInfoJson();
      System.out.println("++" + json);
      // The same key and iv resources are used to decrypt the response in MyStringCallback.
      content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringCallback());
  }

  @Override
  public void initViews()
  {
    // getExtras is dereferenced directly, so starting this screen without extras throws
    // NullPointerException.
    this.text2 = getIntent().getExtras().getString("text");
    this.title = getIntent().getExtras().getString("title");
    this.doType = getIntent().getExtras().getInt("do_type");
    this.leftButton = ((ImageButton)findViewById(R.id.title_left_btn));
    this.rightButton = ((TextView)findViewById(R.id.title_right_btn));
    this.titleView = ((TextView)findViewById(R.id.title_textview));
    this.infoEdit = ((EditText)findViewById(R.id.et_user_info));
    this.titleView.setText(this.title);
    this.rightButton.setText("保存");
    // The placeholder value is shown as an empty field instead of being edited as real text.
    if ("未设置".equals(this.text2)) {
      this.infoEdit.setText("");
    } else {
      this.infoEdit.setText(this.text2);
    }
    this.leftButton.setOnClickListener(this);
    this.rightButton.setOnClickListener(this);
    // Filters run in array order: the emoji check first, then a 12-character cap on the resulting
    // text.
    this.infoEdit.setFilters(new InputFilter[] { this.emojiFilter, new InputFilter.LengthFilter(12) });
  }
  
  @Override
  public void initData()
  {
    // initViews looks views up with findViewById, so this layout must be set before it runs.
    setContentView(R.layout.activity_edit_user_info);
  }
  
  @Override
  public void initListeners() {}
  
  public String buildUserInfoJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("action", "improveUserInfo");
    // Falls back to "0" when no member id is stored.
    json.put("member_id", this.preferences.getString("member_id", "0"));
    json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
    json.put("info", this.infoEdit.getText().toString().trim());
    json.put("do_type", this.doType);
    return json.toString();
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.title_left_btn: 
      onBackPressed();
      break;
    case R.id.title_right_btn: 
      // Input that is empty after trimming is not sent; only a toast is shown.
      if (!"".equals(this.infoEdit.getText().toString().trim())) {
        submitUserInfo();
      } else {
        Toast.makeText(this, "请填写要修改的资料", Toast.LENGTH_LONG).show();
      }
      break;
    default: 
      break;
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.context != null)
    {
        // Sends nothing when the binder is not bound; a JSON failure is only printed.
        if (!(ApplicationClass.getInstance().mMyBinder == null)) {
        try
        {
            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.context != null)
    {
        if (!(ApplicationClass.getInstance().mMyBinder == null)) {
        try
        {
            // The message carries the current field text each time the screen resumes.
            ApplicationClass.getInstance().mMyBinder.sendMessage(buildUserInfoJson());
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public void startPage(Class<?> clazz, Bundle extras) {}
  
  public class MyStringCallback
          extends StringCallback
  {
    public MyStringCallback() {}
    
    @Override
    public void onError(Call call, Exception e, int id)
    {
      e.printStackTrace();
      EditUserInfoActivity.this.loading.dismiss();
      Toast.makeText(EditUserInfoActivity.this.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onResponse(String paramString, int paramInt)
    {
      try
      {
        // Decryption, parsing or a missing result key all land in the catch, which only dismisses
        // the loading dialog.
        String str = AES.decrypt(EditUserInfoActivity.this.getResources().getString(R.string.key), EditUserInfoActivity.this.getResources().getString(R.string.iv), paramString);
        JSONObject localJSONObject = new JSONObject(str);
        String code = localJSONObject.getString("result");
        if ("0".equals(code))
        {
          EditUserInfoActivity activity = EditUserInfoActivity.this;
          int type = activity.doType;
          // The saved value is read from the field at response time, not captured at submit time.
          if (type == 1) {
            activity.editor.putString("real_name", activity.infoEdit.getText().toString().trim()).commit();
          } else if (type == 2) {
            activity.editor.putString("member_nick", activity.infoEdit.getText().toString().trim()).commit();
          } else if (type == 3) {
            activity.editor.putString("member_sex", activity.infoEdit.getText().toString().trim()).commit();
          }
          EditUserInfoActivity.this.loading.dismiss();
          Intent localIntent = new Intent();
          EditUserInfoActivity.this.setResult(0, localIntent);
          EditUserInfoActivity.this.finish();
          // The static listener is optional and is only notified when it has been set.
          MyActivity.RefreshNickListener localRefreshNickListener = MyActivity.refreshNickListener;
          if (localRefreshNickListener != null) {
            localRefreshNickListener.onNickRefresh();
          }
          MyToast.showToast(EditUserInfoActivity.this.context, R.mipmap.ico_topup_succeed, "修改成功", 0);
        }
        else if ("2".equals(code))
        {
          // Result 2 shows the server's msg and keeps the screen open for another attempt.
          MyToast.showToast(EditUserInfoActivity.this.context, R.mipmap.ico_topup_failure, localJSONObject.getString("msg"), 0);
          EditUserInfoActivity.this.loading.dismiss();
        }
        else if ("5".equals(code))
        {
          // Result 5 clears the stored login, opens MainLoginActivity and exits the app. Other
          // result codes only dismiss the loading dialog.
          Toast.makeText(EditUserInfoActivity.this.context, localJSONObject.getString("msg"), 0).show();
          EditUserInfoActivity.this.editor.putString("member_id", "0").commit();
          EditUserInfoActivity.this.editor.putString("member_img", "").commit();
          EditUserInfoActivity.this.editor.putString("member_nick", "").commit();
          EditUserInfoActivity.this.editor.putString("member_account", "").commit();
          EditUserInfoActivity.this.editor.putString("greeting_word", "").commit();
          EditUserInfoActivity.this.editor.putInt("isLogin", 0).commit();
          Intent localIntent = new Intent(EditUserInfoActivity.this.context, MainLoginActivity.class);
          localIntent.putExtra("show_pop", "0");
          EditUserInfoActivity.this.startActivity(localIntent);
          ApplicationClass.getInstance().exit();
        }
        else
        {
          EditUserInfoActivity.this.loading.dismiss();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        EditUserInfoActivity.this.loading.dismiss();
      }
    }
  }
}
