/*
 * A dialog fragment that shows a title and a list of comment models in a RecyclerView. Any tap on
 * the root layout, any item tap, or any key event dismisses it. newInstance passes the data
 * through static fields, so every instance shows whatever the most recent newInstance call stored.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.AiOperateSuggestCommentListAdapter;
import com.norlemex.illdvm.baijiacaifu.model.AiOperateSuggestStockCommentListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowAiOperateSuggestFragmentDialog extends BaseDialogFragment {
  RecyclerView recyclerView;
  RelativeLayout mainLayout;
  /**
   * Static, so all instances share them; the context is always the application context.
   */
  static Context context;
  static List<AiOperateSuggestStockCommentListModel> commentList = new ArrayList<AiOperateSuggestStockCommentListModel>();
  AiOperateSuggestCommentListAdapter commentAdapter;
  private Type listType;
  static String title; 

  /**
   * Writes the static fields through the new instance and returns it unshown; the list is kept by
   * reference, not copied.
   */
  public static ShowAiOperateSuggestFragmentDialog newInstance(Context layoutContext,String titleStr,List<AiOperateSuggestStockCommentListModel> commentDatas) {
    ShowAiOperateSuggestFragmentDialog ShowAiOperateSuggestFragmentDialog = new ShowAiOperateSuggestFragmentDialog();
    ShowAiOperateSuggestFragmentDialog.context = layoutContext.getApplicationContext();
    ShowAiOperateSuggestFragmentDialog.title = titleStr;
    ShowAiOperateSuggestFragmentDialog.commentList = commentDatas;
    return ShowAiOperateSuggestFragmentDialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Cancelable, with no title bar and a transparent window, so only the inflated layout is
    // visible.
    setCancelable(true); //是否允许取消dialog
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明
    View view = inflater.inflate(R.layout.fragmentdialog_show_ai_operate_suggest, container, false);
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
    // String concatenation turns a null title into the text "null".
    tvTitle.setText("" + title+"");

    //recycleView
    recyclerView = (RecyclerView) view.findViewById(R.id.news_list);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(new LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false));
    listType = new TypeToken<List<AiOperateSuggestStockCommentListModel>>() {
    }.getType();
    // The adapter gets the shared static list, and load-more is turned off because the whole list
    // is supplied up front.
    commentAdapter = new AiOperateSuggestCommentListAdapter(getActivity(), R.layout.item_ai_operate_suggest_comment_list, commentList);
    recyclerView.setAdapter(commentAdapter);
    commentAdapter.setEnableLoadMore(false);
    commentAdapter.notifyDataSetChanged();
    commentAdapter.loadMoreComplete();

    //mainLayout
    mainLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
    // The root layout dismisses on tap; presumably it fills the dialog, which would make a tap
    // outside the list content close it.
    mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShowAiOperateSuggestFragmentDialog.this.dismiss();
      }
    });

    commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShowAiOperateSuggestFragmentDialog.this.dismiss();
      }
    });

    // Every key event dismisses, whether down or up and whichever key. Only the first back press
    // (repeat count 0) returns true and is consumed; all other events return false.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        ShowAiOperateSuggestFragmentDialog.this.dismiss();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          return true;
        } else {
          return false;
        }
      }
    });

    return view;
  }



  /**
   * Nothing here calls its method; setClickListener only stores it.
   */
  public interface btnClickListener{
    void btnConfirmClick();
  }

  /**
   * Stores the listener in the public field, replacing any earlier one; null is accepted.
   */
  public void setClickListener(btnClickListener listener) {
    this.clickListener = listener;
  }

  public btnClickListener clickListener;
}
