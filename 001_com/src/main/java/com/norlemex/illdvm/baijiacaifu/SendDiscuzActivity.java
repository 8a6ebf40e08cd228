/*
 * Screen for composing a discussion post from text plus photos picked through a sortable
 * nine-photo grid, then sending it as a multipart form. An unsent post can be kept as a draft
 * under three SharedPreferences keys; initViews reads them back when the draft flag is "1". A send
 * is blocked while the ten-second SMSCodeUtil timer is running. Images are compressed with Luban
 * one by one, and the form is submitted from the compression callback of the last image. A server
 * result of "0" goes through the Handler, which clears the draft and closes the screen; onResume
 * and onPause report page entry and exit through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.norlemex.illdvm.baijiacaifu.custom.ContainsEmojiEditText;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the EasyPermissions callback for the camera and storage request and as the delegate that
 * receives add, tap and delete events from the photo grid.
 */
public class SendDiscuzActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

	@Override
	public void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
		TranslucentStatusUtil.initState(this, titleBar);
		new SharedPreferencesHelper(this);
		// Assumes the launching Intent carries extras; the security_id read here is sent unchanged
		// as the SecurityID form field.
		launchBundle = getIntent().getExtras();
		securityId = launchBundle.getString("security_id");
		titleLeftButton = findViewById(R.id.cancle);
		titleRightButton = findViewById(R.id.send_discuz);
		tvContent = findViewById(R.id.edit_discuz_content);
		tvContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
		mPhotosSnpl.setEditable(true);
		mPhotosSnpl.setPlusEnable(true);
		mPhotosSnpl.setSortable(true);
		mPhotosSnpl.setDelegate(this);
		Log.v("TAG", "164==" + preferences.getString("SendDiscuzActivity_mPhotosSnpl", ""));
		// A draft is restored only when the flag is exactly "1"; the save dialog's positive button
		// sets it, and every clearing path sets it to "0".
		if (("1").equals(preferences.getString("SendDiscuzActivity_draft", "0"))) {
			if (preferences.getString("SendDiscuzActivity_content", "").length() != 0) {
				tvContent.setText(preferences.getString("SendDiscuzActivity_content", ""));
			}
			if (preferences.getString("SendDiscuzActivity_mPhotosSnpl", "").length() != 0) {
				ArrayList<String> e = new ArrayList<>();
				// Photo paths are stored joined by commas, so "/a.jpg,/b.jpg" splits back into two
				// entries; a path that itself contains a comma would come back as two entries.
				List<String> list = Arrays.asList(preferences.getString("SendDiscuzActivity_mPhotosSnpl", "")
						.split(","));
				for (int i = 0; i < list.size(); i++) {
					e.add(list.get(i).toString());
				}
				// setData replaces the grid contents with the restored paths instead of appending
				// to them.
				mPhotosSnpl.setData(e);
			}
		}

	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_send_discuz);
	}

	@Override
	public void initListeners() {
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context
						.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// With blank text (whitespace only counts as blank) and no photos, the draft keys
				// are reset and the screen closes without asking; otherwise the user chooses
				// whether to keep a draft. onKeyDown applies the same rule to the Back key.
				if (tvContent.getText()
						.toString()
						.trim()
						.length() == 0
						&& mPhotosSnpl.getItemCount() == 0) {
					editor.putString("SendDiscuzActivity_draft", "0").commit();
					editor.putString("SendDiscuzActivity_content", "")
							.commit();
					editor.putString("SendDiscuzActivity_mPhotosSnpl", "")
							.commit();
					finish();
				} else {
					showSaveDraftDialog();
				}

			}
		});
		titleRightButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onSingleClick(View view) {
				// Text is required even when photos are attached; photos alone are rejected.
				if (tvContent.getText()
						.toString()
						.trim()
						.length() == 0) {
					Toast.makeText(SendDiscuzActivity.this, "必须填写内容！",
							Toast.LENGTH_SHORT)
							.show();
				} else {
					System.out.println("mPhotosSnpl.getData())="
							+ mPhotosSnpl.getData());
					String url = getResources().getString(
							R.string.send_discuz_url);
					Map<String, String> map_params = new HashMap<>();
					map_params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()) + "");
					map_params.put("member_id", preferences.getString("member_id", "0"));
					map_params.put("SecurityID", securityId);
					map_params.put("title", "");
					// Newlines become "<br>" and each "+" is swapped for a fixed literal before
					// the whole text is URL-encoded, so a literal plus is sent as that literal
					// rather than as its percent-encoded form.
					map_params.put("content", URLEncoder.encode(tvContent.getText().toString().replaceAll("\\n", "<br>").replace("+", "\u0416\u30a1\u3045")));
					map_params.put("phone_type", "0");
					System.out.println("map_params=" + map_params);
					// Alive false means the ten-second timer is still counting, so the post is
					// refused; otherwise the timer is restarted before uploading, which blocks a
					// second send during the upload.
					if (smsCodeUtil.Alive == false) {
						MyToast.showToast(context, R.mipmap.ico_topup_failure, "10s内只允许发帖一次", Toast.LENGTH_SHORT);
					} else {
						if (loading != null)
							loading.show();
						smsCodeUtil.startTimer();
						uploadToServer(url, map_params, mPhotosSnpl.getData());
					}
					Log.v("TAG", "315=="+SendDajiashuoFragmentDialog.clearTextListener);
					// The other composer's clear listener runs on every send attempt with
					// non-blank text, including attempts refused by the timer.
					if(SendDajiashuoFragmentDialog.clearTextListener != null){
						SendDajiashuoFragmentDialog.clearTextListener.clearText();
					}
				}
			}
		});
	}

	TextView titleLeftButton, titleRightButton;
	ContainsEmojiEditText tvContent;
	BGASortableNinePhotoLayout mPhotosSnpl;
	LinearLayout titleBar;

	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;

	private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

	private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

	String securityId;

	/**
	 * Only what == -1 is acted on. Both success branches of uploadToServer post that value, so
	 * draft clearing, list refreshes and finish() run on this handler rather than inside the
	 * network callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getString("str");
			if (msg.what == -1) {
				editor.putString("SendDiscuzActivity_draft", "0").commit();
				editor.putString("SendDiscuzActivity_content", "")
						.commit();
				editor.putString("SendDiscuzActivity_mPhotosSnpl", "")
						.commit();
				// Either list screen may be absent, so each static listener is checked for null
				// before asking it to reload.
				if (InfoFragmentDaJiaShuo_dapan.refreshListener != null) {
					InfoFragmentDaJiaShuo_dapan.refreshListener.onRefresh();
				}
				if (DaJiaShuoListActivity.refreshListener != null) {
					DaJiaShuoListActivity.refreshListener.refresh();
				}
				finish();
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 将请求结果传递EasyPermission库处理
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode,
				  @NonNull List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode,
				  @NonNull List<String> perms) {
		if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
			Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!",
					Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * EasyPermissions calls this method again when the request with code 1 is granted, so the
	 * picker opens after the user accepts without a second tap on the add cell.
	 */
	@AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
	private void choicePhotoWrapper() {
		// 领取需要的权限
		String[] perms = {
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.CAMERA};

		if (EasyPermissions.hasPermissions(this, perms)) {
			// 有了权限，选择照片
			File takePhotoDir = new File(
					Environment
							.getExternalStorageDirectory(),
					"BGAPhotoPickerTakePhoto");
			// The picker limit is the grid's free capacity: with a maximum of 9 and 4 photos
			// already present, at most 5 more can be chosen. Photos taken with the camera are
			// written to a folder in external storage.
			Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(
					this).cameraFileDir(takePhotoDir).maxChooseCount(
					mPhotosSnpl.getMaxItemCount()
							- mPhotosSnpl.getItemCount()).selectedPhotos(null)
					.pauseOnScroll(false).build();
			startActivityForResult(photoPickerIntent,
					REQUEST_CODE_CHOOSE_PHOTO);
		} else {
			// 没有授权，弹出对话框提示用户授权
			EasyPermissions.requestPermissions(this,
					"图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
					REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
		}
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {

	}

	/**
	 * 拼装参数
	 */
	public String buildParamsJson() throws JSONException {
		// JSON message describing this page, sent through the binder in onResume; only onResume
		// uses it.
		JSONObject paramsObj = new JSONObject();
		paramsObj.put("action", "SendDiscuzActivity");
		paramsObj.put("wap_url", R.string.send_discuz_url);
		paramsObj.put("member_id", preferences.getString("member_id", "0"));
		paramsObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		paramsObj.put("title", "发大家说");
		return paramsObj.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The page report is skipped when context is null or the binder is not yet connected;
			// a JSONException is only printed.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildParamsJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Matching exit report sent when the screen pauses, guarded the same way as in
			// onResume.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// New picks are appended only when the picker returned RESULT_OK, so a cancelled picker
		// leaves the grid as it was.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
			mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
		} else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
			mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
		}
	}

	@Override
	public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view,
				  final int position, final String model, final ArrayList<String> models) {
		// Deleting a cell only changes the grid; a saved draft still lists the path until the
		// draft is saved again or cleared.
		mPhotosSnpl.removeItem(position);
	}

	@Override
	public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
				  String model, ArrayList<String> models) {
		// The preview opens with all current photos both shown and selected, starting at the
		// tapped position.
		startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(models)
										.selectedPhotos(models).maxChooseCount(mPhotosSnpl.getMaxItemCount()).currentPosition(position)
										.isFromTakePhoto(false).build(),
				REQUEST_CODE_PHOTO_PREVIEW);
	}

	@Override
	public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition,
				  int toPosition, ArrayList<String> models) {
	}

	@Override
	public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
				  ArrayList<String> models) {
		System.out.println("+++++++");
		choicePhotoWrapper();
	}

	SMSCodeUtil smsCodeUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The timer is bound to the send button with a ten-second period and is restarted at once.
		// titleRightButton is passed in here, so initViews must already have assigned it.
		smsCodeUtil = new SMSCodeUtil(titleRightButton, "register", 10, this);

		smsCodeUtil.restartTimer();
	}

	@Override
	protected void onDestroy() {
		// 退出后停止计时
		smsCodeUtil.stopTimer();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets the layout extend under the status bar; TranslucentStatusUtil in initViews pads the
		// title bar for this.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back gets the same empty-or-prompt handling as the cancel button. The method returns
		// false for every key, Back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tvContent.getText()
					.toString()
					.trim()
					.length() == 0
					&& mPhotosSnpl.getItemCount() == 0) {
				editor.putString("SendDiscuzActivity_draft", "0").commit();
				editor.putString("SendDiscuzActivity_content", "")
						.commit();
				editor.putString("SendDiscuzActivity_mPhotosSnpl", "")
						.commit();
				finish();
			} else {
				showSaveDraftDialog();
			}
		}
		return false;

	}

	/**
	 * Saving stores the trimmed text, a comma-joined path list and flag "1", then closes. Not
	 * saving resets all draft keys, including a title key that nothing in this class reads.
	 */
	void showSaveDraftDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SendDiscuzActivity.this);
		builder.setTitle("请注意").setIcon(R.drawable.ic_launcher)
				.setMessage("保存草稿并退出？")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putString("SendDiscuzActivity_draft", "1").commit();
						editor.putString("SendDiscuzActivity_content", tvContent.getText().toString().trim())
								.commit();
						String pathsString = "";
						// Each path is followed by a comma and the last comma is cut off: two
						// paths "/a.jpg" and "/b.jpg" become "/a.jpg,/b.jpg". An empty grid stores
						// an empty string.
						if (mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) {
							for (String arrString : mPhotosSnpl.getData()) {
								pathsString = pathsString + arrString + ",";
							}
							pathsString = pathsString.substring(0,
									pathsString.length() - 1);
						}
						editor.putString("SendDiscuzActivity_mPhotosSnpl", pathsString)
								.commit();
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("不保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editor.putString("SendDiscuzActivity_draft", "0").commit();
				editor.putString("SendDiscuzActivity_title", "").commit();
				editor.putString("SendDiscuzActivity_content", "")
						.commit();
				editor.putString("SendDiscuzActivity_mPhotosSnpl", "")
						.commit();
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Without images the form is posted at once. With images, each one is compressed
	 * asynchronously and added as a file part, and the request is executed when the compression
	 * for the last index succeeds. Both paths treat the result codes the same way.
	 */
	public void uploadToServer(final String url, final Map<String, String> map_params,
							   final ArrayList<String> upLoadImg) {

		Log.v("TAG", "upLoadToServer=" + url + ";" + map_params + ";" + upLoadImg.size());
		final Map<String, String> headers = new HashMap<String, String>();
		// The same header map is attached to the request whether or not files are added.
		headers.put("Content-Disposition", "form-data;filename=enctype");
		final PostFormBuilder builder = OkHttpUtils.post();
		builder.url(url);
		// Note: the size() call above throws if upLoadImg is null; the guard at 405 covers this
		// case only in the draft dialog.
		if (upLoadImg.size() > 0) {
			for (int j = 0; j < upLoadImg.size(); j++) {
				final File file = new File(upLoadImg.get(j));
				// Checks run in order inside the loop. A missing file dismisses the loading dialog
				// and returns, but compression already launched for earlier indexes still runs.
				if (!file.exists()) {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					MyToast.showToast(context, R.mipmap.ico_topup_failure, "图片不存在", Toast.LENGTH_SHORT);
					return;
				}
				// i keeps the loop index for the callbacks below; three images produce parts named
				// mFile0, mFile1 and mFile2.
				final int i = j;
				// Files smaller than 100 KB are passed through uncompressed, and the filter
				// rejects empty paths.
				Luban.with(context).load(file)
						.ignoreBy(100)
						.filter(new CompressionPredicate() {
							@Override
							public boolean apply(String path) {
								return !TextUtils.isEmpty(path);
							}
						}).setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() { // 压缩开始前调用
						Log.v("TAG", "358 onStart=" + file);
					}

					@Override
					public void onSuccess(File file) { // 压缩成功后调用，返回压缩后的图片文件
						String filename = file.getName();
						builder.addFile("mFile" + i, filename, file);
						// 最后一张图片压缩完成后再提交表单
						if (i == upLoadImg.size()-1) {
							builder.params(map_params)
									.headers(headers).build().execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int i) {
									if (loading != null) {
										loading.dismiss();
									}
									MyToast.showToast(context, R.mipmap.ico_topup_failure, "网络异常，发帖失败", Toast.LENGTH_SHORT);
								}

								@Override
								public void onResponse(String response, int i) {
									if (loading != null && loading.isShowing()) {
										loading.dismiss();
									}
									System.out.println("upLoadToServer_response=" + response);
									try {
										JSONObject responseObj = new JSONObject(
												response);
										// "0" means posted: draft cleared and screen closed
										// through the handler. "2" re-enables posting at once. "7"
										// wipes the stored login and restarts at
										// MainLoginActivity. The branch without images handles the
										// same results.
										if (("0").equals(responseObj.getString("result"))) {
											Message msg = Message.obtain();
											msg.what = -1;
											msg.setData(new Bundle());
											handler.sendMessage(msg);
											Toast.makeText(context, responseObj.getString("data"),
													Toast.LENGTH_SHORT).show();
										} else if ("2".equals(responseObj.getString("result"))) {
											smsCodeUtil.Alive = true;
											smsCodeUtil.stopTimer();
											MyToast.showToast(context, R.mipmap.ico_topup_failure, responseObj.getString("msg"), Toast.LENGTH_SHORT);
										} else if (("7").equals(responseObj.getString("result"))) {
											MyToast.showToast(context, R.mipmap.ico_topup_failure, responseObj.getString("msg"), Toast.LENGTH_SHORT);
											editor.putString("member_id", "0")
													.commit();
											editor.putString("member_img", "")
													.commit();
											editor.putString("member_nick", "")
													.commit();
											editor.putString("member_account", "")
													.commit();
											editor.putString("greeting_word", "")
													.commit();
											editor.putInt("isLogin", 0)
													.commit();
											Intent intent = new Intent(
													context,
													MainLoginActivity.class);
											startActivity(intent);
											ApplicationClass.getInstance().exit();
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

								}
							});
						}
					}

					@Override
					public void onError(Throwable e) { // 当压缩过程出现问题时调用
						Log.v("TAG", "358 onError=" + e.toString());
						// Only a failure on the last index dismisses the loading dialog and shows
						// a toast; a failure on an earlier image just means its file part is never
						// added.
						if (i == upLoadImg.size()-1) {
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
							MyToast.showToast(context, R.mipmap.ico_topup_failure, "图片压缩失败", Toast.LENGTH_SHORT);
						}
					}
				}).launch();

			}
		} else {
			// With no images the same form fields and headers are posted straight away, with no
			// compression step.
			builder.params(map_params)
					.headers(headers).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int i) {
					if (loading != null) {
						loading.dismiss();
					}
					MyToast.showToast(context, R.mipmap.ico_topup_failure, "网络异常，发帖失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int i) {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					System.out.println("upLoadToServer_response=" + response);
					try {
						JSONObject responseObj = new JSONObject(
								response);
						if (("0").equals(responseObj.getString("result"))) {
							Message msg = Message.obtain();
							msg.what = -1;
							msg.setData(new Bundle());
							handler.sendMessage(msg);
							Toast.makeText(context, responseObj.getString("data"),
									Toast.LENGTH_SHORT).show();
						} else if ("2".equals(responseObj.getString("result"))) {
							smsCodeUtil.Alive = true;
							smsCodeUtil.stopTimer();
							MyToast.showToast(context, R.mipmap.ico_topup_failure, responseObj.getString("msg"), Toast.LENGTH_SHORT);
						} else if (("7").equals(responseObj.getString("result"))) {
							MyToast.showToast(context, R.mipmap.ico_topup_failure, responseObj.getString("msg"), Toast.LENGTH_SHORT);
							editor.putString("member_id", "0").commit();
							editor.putString("member_img", "").commit();
							editor.putString("member_nick", "").commit();
							editor.putString("member_account", "").commit();
							editor.putString("greeting_word", "").commit();
							editor.putInt("isLogin", 0).commit();
							Intent intent = new Intent(context, MainLoginActivity.class);
							startActivity(intent);
							ApplicationClass.getInstance().exit();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			});
		}

	}
}
