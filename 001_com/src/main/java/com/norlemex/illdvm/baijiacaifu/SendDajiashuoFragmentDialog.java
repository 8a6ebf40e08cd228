/*
 * Shows a framed-less dialog where a user writes a post and attaches up to nine photos, keeping
 * the text and photo paths as a draft in the "data" shared preferences. The post button is enabled
 * only while the text box is non-empty. The plus tile opens a permission-guarded photo picker, and
 * its result is merged with the stored paths before the flow moves on to SendDiscuzActivity.
 * Posting is allowed only while smsCodeTimer.Alive is true, and it sends a multipart form whose
 * "result" code decides between clearing and refreshing, an error toast, or a forced logout.
 * newInstance fills static fields that onCreateView reads, so it must run before the view is
 * built.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.BaseDialogFragment;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.norlemex.illdvm.baijiacaifu.custom.ContainsEmojiEditText;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发帖、评论的dialogfragment
 */

public class SendDajiashuoFragmentDialog extends BaseDialogFragment implements BGASortableNinePhotoLayout.Delegate {
	/**
	 * Serves as both the permission request code and the picker request code; onActivityResult
	 * checks the literal 1, which matches this value.
	 */
	private static final int RC_CHOICE_PHOTO = 1;

	public SharedPreferences dataPrefs;
	public SharedPreferences.Editor prefsEditor;
	BGASortableNinePhotoLayout photoLayout;
	ContainsEmojiEditText discuzEditText;
	TextView postButton;
	/**
	 * Static and set by newInstance, so every instance shares the most recently passed security id
	 * and context.
	 */
	static String securityId;
	static Context appContext;
	DialogListener dialogListener;

	/**
	 * Created in newInstance, shown when a post starts, and dismissed in both upload callbacks.
	 */
	private static MyLoading loadingDialog;
	/**
	 * Gates posting: the click handler sends only while Alive is true and starts the timer when it
	 * does. It is built with 10, and the toast text speaks of one post per 10 s.
	 */
	private SMSCodeUtil smsCodeTimer;

	/**
	 * Only fills the static fields; no arguments Bundle is set on the fragment.
	 */
	public static SendDajiashuoFragmentDialog newInstance(String security_id,Context context) {
		SendDajiashuoFragmentDialog frag = new SendDajiashuoFragmentDialog();
    	securityId=security_id;
		appContext=context;
		loadingDialog=MyLoading.create(context);
		System.out.println("security_id="+securityId);

		return frag;
	}


	/**
     * 选择相册
     */
    @AfterPermissionGranted(RC_CHOICE_PHOTO)
    private void choicePhotoWrapper() {
        // Stored draft photos use up grid slots, so the limit shrinks by their count: 3 stored
        // paths leave a maximum of 6.
        if(dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", "").length()!=0) {
            List<String> passArr= Arrays.asList(dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", "").split(","));
            Log.v("TAG","152=="+passArr.size());
            photoLayout.setMaxItemCount(9-passArr.size());
        }
        Log.v("TAG","120="+photoLayout.getMaxItemCount());
        // 需要同时拥有读写文件、拍照的权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // If either permission is missing, EasyPermissions asks for it; the AfterPermissionGranted
        // annotation reruns this method once both are granted.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

			// The picker may return only the free slots, for example a maximum of 6 with 2 already
			// in the grid allows 4 more. Request code 1 routes the result to onActivityResult.
			startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(getActivity())
					.cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
					.maxChooseCount(photoLayout.getMaxItemCount() - photoLayout.getItemCount()) // 最多可选择照片的数量
					.selectedPhotos(null) // 当前已选中的照片集合
					.pauseOnScroll(false) // 滚动列表时是否暂停加载图片
					.build(), 1);

        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOICE_PHOTO, perms);
        }
    }


	/**
	 * 上传帖子参数和图片
	 * @param url
	 * @param param
	 * @param files
	 */
	public void uploadToServer(String url,  Map<String,String> param, ArrayList<String> files) {

		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Disposition", "form-data;filename=enctype");

		PostFormBuilder preparePostFormBuilder = OkHttpUtils.post();
		preparePostFormBuilder.url(url);

		// Files are sent as mFile0, mFile1 and so on, in grid order. A missing path makes the
		// method return before any request is built.
		for(int ii=0;ii<files.size();ii++) {
			String filePath = files.get(ii);
			File file = new File(filePath);
			if (!file.exists()) {
				return;
			}
			String filedName = "mFile" + ii;
			String fileName = file.getName();
			preparePostFormBuilder.addFile(filedName, fileName, file);
		}

		preparePostFormBuilder.params(param)
				.headers(headers)
				.build().execute(new StringCallback() {

			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				// A network failure leaves the dialog open, so the user can retry.
				loadingDialog.dismiss();
				MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, "网络异常，发帖失败", 0);
			}

			@Override
			public void onResponse(String s, int i) {

				loadingDialog.dismiss();
				System.out.println("upLoadToServer_response="+s);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(s);

					String mResult=jsonObject.getString("result");
					// Result "0" posts what=1 to refreshHandler, which clears the text, resets the
					// draft flag and refreshes the list.
					if("0".equals(mResult)){
						Message msg = Message.obtain();
						msg.what =1;
						msg.setData(new Bundle());
						refreshHandler.sendMessage(msg);
						Toast.makeText(getActivity(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
					}else if("2".equals(jsonObject.getString("result"))){
						// Result "2" marks posting as allowed again and stops the timer, so the
						// user need not wait out the interval.
						smsCodeTimer.Alive=true;
						smsCodeTimer.stopTimer();
						MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
					}else if("7".equals(jsonObject.getString("result"))){
						MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
						// Result "7" wipes the stored login fields, sets isLogin to 0, opens the
						// login screen and exits the app.
						prefsEditor.putString("member_id","0").commit();
						prefsEditor.putString("member_img","").commit();
						prefsEditor.putString("member_nick", "").commit();
						prefsEditor.putString("member_account", "").commit();
						prefsEditor.putString("greeting_word","").commit();
						prefsEditor.putInt("isLogin", 0).commit();

						Intent login = new Intent(getActivity(), MainLoginActivity.class);
						startActivity(login);
						ApplicationClass.getInstance().exit();

					}

					// Reached after any parseable response, including codes other than 0, 2 and 7.
					// A JSON error skips this line and leaves the dialog showing.
					dismiss();



				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			msg.getData().getString("str");
			if(msg.what==1) {
				discuzEditText.setText("");
				//发送之后，数据库内的草稿置为0
				prefsEditor.putString("SendDiscuzActivity_draft", "0").commit();
				// The listener is a static field of another class and is called only when
				// something has set it.
				if(InfoFragmentDaJiaShuo_dapan.refreshListener!=null){
					InfoFragmentDaJiaShuo_dapan.refreshListener.onRefresh();
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("TAG", "dialog_onActivityResult=" + resultCode + ";" + requestCode + ";" + data);

		// A cancelled or failed pick changes neither the grid nor the preferences.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			// The typed text is saved before leaving, so the next screen, or a reopened dialog,
			// can restore it.
			if(!discuzEditText.getText().toString().equals("")){
				prefsEditor.putString("SendDiscuzActivity_content", discuzEditText.getText().toString().trim()).commit();
			}
			Log.v("TAG","120=="+dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", ""));
			// The stored paths are loaded into the grid first so the new picks are appended after
			// them: stored "a,b" plus picked c gives [a, b, c].
			if(dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", "").length()!=0) {
				ArrayList<String> list=new ArrayList<>();
				List<String> passArr= Arrays.asList(dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", "").split(","));
				for(int ii=0;ii<passArr.size();ii++){
					list.add(passArr.get(ii).toString());
				}
				photoLayout.setData(list);
			}
			photoLayout.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
			// Draft flag "1" marks unsent content; refreshHandler sets it back to "0" after a
			// successful post.
			prefsEditor.putString("SendDiscuzActivity_draft","1").commit();
			String photoPaths = "";
			// The paths are joined with commas and the trailing comma is cut off. An empty grid
			// stores "", which choicePhotoWrapper treats as no stored photos.
			if (photoLayout.getData() != null && photoLayout.getData().size() > 0) {
				Iterator iterator = photoLayout.getData().iterator();
				while (iterator.hasNext()) {
					photoPaths = photoPaths + iterator.next() + ",";
				}
				photoPaths = photoPaths.substring(0,photoPaths.length()-1);
			}
			prefsEditor.putString("SendDiscuzActivity_mPhotosSnpl",photoPaths).commit();
			Log.v("TAG","120===="+dataPrefs.getString("SendDiscuzActivity_mPhotosSnpl", ""));

			// Editing continues in SendDiscuzActivity, which gets the same security id, and this
			// dialog closes.
			startActivity(new Intent(getActivity(), SendDiscuzActivity.class).putExtra("security_id",securityId));
			dismiss();

		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

		// The field is static, so only the most recently created dialog is reached. Calling it
		// clears both the stored draft text and the text box.
		clearTextListener=new ClearTextListener() {
			@Override
			public void clearText() {
				Log.v("TAG","210==");
				prefsEditor.putString("SendDiscuzActivity_content","").commit();
				discuzEditText.setText("");
				Log.v("TAG","213=="+discuzEditText.getText().toString());
			}
		};

	}

	@Nullable
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reader and editor both use the private "data" file that holds the draft keys and the
		// login fields.
		dataPrefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		new SharedPreferencesHelper(getActivity());
		smsCodeTimer=new SMSCodeUtil(postButton,"register",10,getActivity());
		smsCodeTimer.restartTimer();

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    	// The host activity must implement DialogListener, or this cast throws ClassCastException.
    	dialogListener= (DialogListener) getActivity();
        View view = inflater.inflate(R.layout.fragmentdialog_send_dajiashuo, container, false);
		discuzEditText = (ContainsEmojiEditText) view.findViewById(R.id.et_discuz);
        discuzEditText.requestFocus();
		postButton = (TextView) view.findViewById(R.id.pic_post);
		// Starts disabled; the draft check below and the text watcher decide the real state.
		postButton .setEnabled(false);
		postButton.setBackgroundResource(R.drawable.chat_button_enable_shape2);
		postButton.setTextColor(appContext.getResources().getColor(R.color.tv_shuoba_color2));

		Log.v("TAG", "281="+dataPrefs.getString("SendDiscuzActivity_content", ""));
		// A stored draft is put back in the box, and the button is enabled using the same rule as
		// onTextChanged.
		if(dataPrefs.getString("SendDiscuzActivity_content","").length()!=0){
			discuzEditText.setText(dataPrefs.getString("SendDiscuzActivity_content", ""));
			Log.v("TAG", "281==");
			postButton .setEnabled(true);
			postButton.setBackgroundResource(R.drawable.chat_button_shape);
			postButton.setTextColor(Color.parseColor("#ffffff"));
		}else{
			Log.v("TAG", "286==");
			postButton .setEnabled(false);
			postButton.setBackgroundResource(R.drawable.chat_button_enable_shape2);
			postButton.setTextColor(appContext.getResources().getColor(R.color.tv_shuoba_color2));
		}

		Log.v("TAG","245="+discuzEditText.getText().toString());
		discuzEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Any non-empty text enables posting, even if it is only spaces or newlines.
				if (s.length()!=0) {
					Log.v("TAG", "281==");
					postButton .setEnabled(true);
					postButton.setBackgroundResource(R.drawable.chat_button_shape);
					postButton.setTextColor(Color.parseColor("#ffffff"));
				}else{
					Log.v("TAG", "286==");
					postButton .setEnabled(false);
					postButton.setBackgroundResource(R.drawable.chat_button_enable_shape2);
					postButton.setTextColor(appContext.getResources().getColor(R.color.tv_shuoba_color2));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		discuzEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The text box consumes only the release of the back key. Back handling for the
				// whole dialog happens in the dialog key listener further down.
				if ((event.getAction() == KeyEvent.ACTION_UP)&&(keyCode == KeyEvent.KEYCODE_BACK))
				{
					return true;
				} else {
					return false;
				}
			}});

		photoLayout = (BGASortableNinePhotoLayout) view.findViewById(R.id.go_picture);
		// With the delegate set, a tap on the plus tile reaches onClickAddNinePhotoItem.
		photoLayout.setDelegate(this);

		// 监听 post 点击事件
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String SendDiscuzActivityUrlStr = getResources().getString(R.string.send_discuz_url);
				Map<String, String> map_params = new HashMap<String, String>();
				map_params.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()) +"");
				map_params.put("member_id",dataPrefs.getString("member_id","0"));
				map_params.put("SecurityID", securityId);
				map_params.put("title","");
				// Newlines become "<br>" and each "+" becomes a fixed substitute sequence before
				// URL encoding. For example, "a+b\nc" becomes "a", the substitute, "b<br>c", and
				// the whole string is then encoded.
				map_params.put("content", URLEncoder.encode(discuzEditText.getText().toString().replaceAll("\n","<br>").replace("+","\u0416\u30a1\u3045")));
				map_params.put("phone_type", "0");
				System.out.println("map_params=" + map_params);

				// While Alive is true, the loading dialog is shown, the timer is started and the
				// upload begins. Otherwise only the rate-limit toast appears.
				if (smsCodeTimer.Alive) {
					loadingDialog.show();
					smsCodeTimer.startTimer();
					uploadToServer(SendDiscuzActivityUrlStr, map_params, photoLayout.getData());
				} else {
					MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, "10s内只允许发帖一次", 0);
				}
			}
		});
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//键盘弹出时调整布局
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setDimAmount(0.8f);
		// Tapping the top area outside the form closes the dialog.
		RelativeLayout rl_top=view.findViewById(R.id.rl_top);
		rl_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				Log.v("TAG", "onKey=" + keyCode);
				// Back closes the dialog, and Menu is swallowed so it does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				}
				return false;
			}
		});
        return view;
    }

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
		//点加号
		System.out.println("+++++++");
		// The plus tile is the only grid action handled here; delete, tap and reorder have empty
		// bodies.
		choicePhotoWrapper();
	}

	@Override
	public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

	}

	@Override
	public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

	}

	@Override
	public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, int oldPosition, int newPosition, ArrayList<String> models) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public static ClearTextListener clearTextListener;

	/**
	 * This is a non-static inner class, so each subclass instance is tied to the dialog that
	 * created it in onCreate.
	 */
	public abstract class ClearTextListener
	{
		public abstract void clearText();
	}

	public interface DialogListener{
		/**
		 * MyStringCallback calls this with "ok" after a successful publish.
		 */
		void onPublished(String content);
	}


	/**
	 * Handles an encrypted reply: it decrypts the body, then branches on the same "result" codes
	 * as uploadToServer, but uses its dialog field for every UI and preference action.
	 */
	public class MyStringCallback extends StringCallback {
		SendDajiashuoFragmentDialog dialog;

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			JSONObject jsonObject;
			try {
				// The AES key and IV both come from string resources, and the decrypted text must
				// be JSON. Any failure, including decryption, is caught below and only printed.
				response = AES.decrypt(dialog.getResources().getString(R.string.key), dialog.getResources().getString(R.string.iv), response);
				System.out.println("onResponse=" + response);
				jsonObject = new JSONObject(response);
				final String mResult = jsonObject.getString("result");

				if ("0".equals(mResult)) {
					MyToast.showToast(dialog.getActivity(), R.mipmap.ico_topup_succeed, jsonObject.getString("data"), 0);

					dialog.discuzEditText.setText("");
					dialog.dialogListener.onPublished("ok");
					dialog.dismiss();

				} else if ("2".equals(jsonObject.getString("result"))) {
					// Code "2" cancels the countdown shared by DaJiaShuoDetailActivity and marks
					// it finished, which ends the wait before the next attempt.
					DaJiaShuoDetailActivity.sharedCountdownTask.cancel();
					DaJiaShuoDetailActivity.countdownFinished = true;
					MyToast.showToast(dialog.getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
				} else if ("7".equals(jsonObject.getString("result"))) {
					MyToast.showToast(dialog.getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
					dialog.prefsEditor.putString("member_id", "0").commit();
					dialog.prefsEditor.putString("member_img", "").commit();
					dialog.prefsEditor.putString("member_nick", "").commit();
					dialog.prefsEditor.putString("member_account", "").commit();
					dialog.prefsEditor.putString("greeting_word", "").commit();
					dialog.prefsEditor.putInt("isLogin", 0).commit();

					Intent login = new Intent(appContext, MainLoginActivity.class);
					dialog.startActivity(login);
					ApplicationClass.getInstance().exit();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// An arg1 of 0 shows the once-per-10-seconds comment limit toast; any other value
			// shows nothing.
			if (msg.arg1 == 0) {
				MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, "10s内只允许发布一次评论", 0);
			}
		}
	};
}
