/*
 * Builds a searchable, letter-indexed list from the JSON array in the asset file klinebook.txt.
 * initViews decodes the file as GB2312 and turns each entry into a CitySortModel with
 * pinyin-initial sort letters. It sorts the list with CityPinyinComparator and hands it to a
 * CitySortAdapter on the ListView. Touching the side bar jumps to the first row of a section,
 * typing in the filter box narrows and re-sorts the list, and tapping a row opens
 * KLineBibleList2Activity. initViews looks views up by id, so the layout set in initData must
 * already be in place.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.CitySortAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.CharacterParser;
import com.norlemex.illdvm.baijiacaifu.model.CitySortModel;
import com.norlemex.illdvm.baijiacaifu.widget.CityPinyinComparator;
import com.norlemex.illdvm.baijiacaifu.widget.ClearEditText;
import com.norlemex.illdvm.baijiacaifu.widget.SideBarKLineBook;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchKLineBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;
    private ListView listView;
    private TextView dialogTextView;
    private SideBarKLineBook sideBar;
    /**
     * Parsed asset contents; each element is itself an array whose index 0 becomes the id and
     * index 1 the name. Stays null if reading or parsing fails.
     */
    private JSONArray cityArray;
    private CharacterParser characterParser;
    private CityPinyinComparator pinyinComparator;
    private ClearEditText filterEdit;
    private CitySortAdapter adapter;
    /**
     * Full sorted list; filterCities narrows a copy of it and falls back to it when the query is
     * empty.
     */
    private List<CitySortModel> cities;

    @Override
    public void initViews() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("全部宝典");
        titleTextView.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.sk_lv);
        dialogTextView = (TextView) findViewById(R.id.sk_dialog);
        sideBar = (SideBarKLineBook) findViewById(R.id.skbar);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

        try {
            InputStream is = getAssets().open("klinebook.txt");
            Log.v("TAG", "search is=" + is.toString());
            // The buffer is sized from available() and filled with a single read call, treating
            // that as the whole file.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "GB2312");
            Log.v("TAG", "search text=" + json);
            cityArray = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CityPinyinComparator();

        // The side bar shows touched letters in the dialog text view, with a text size of 10sp
        // converted to pixels.
        sideBar.setTextView(dialogTextView, spToPx(this, 10f));
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBarKLineBook.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView title = (TextView) view.findViewById(R.id.title);
                // The row's title view carries the id in its tag and the name in its text, sent on
                // as class_id and titleName.
                startActivity(new Intent(SearchKLineBookActivity.this, KLineBibleList2Activity.class).putExtra("class_id", title.getTag().toString().trim()).putExtra("titleName", title.getText().toString().trim()));
            }
        });

        cities = buildCityList();
        Collections.sort(cities, pinyinComparator);
        adapter = new CitySortAdapter(SearchKLineBookActivity.this, cities);
        listView.setAdapter(adapter);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * For each entry, id comes from index 0 and name from index 1. If the first letter of
     * CharacterParser's pinyin is A–Z, the sort letters are the name's full initials upper-cased,
     * otherwise "#". For example, a name whose initials come out as "ag" gets "AG". An element
     * that is not an array throws JSONException and is skipped.
     */
    private List<CitySortModel> buildCityList() {
        List<CitySortModel> mlist = new ArrayList<>();
        for (int i = 0; i < cityArray.length(); i++) {
            CitySortModel sortModel = new CitySortModel();
            try {
                String cityName = cityArray.getJSONArray(i).optString(1);
                sortModel.setName(cityName);
                sortModel.setId(cityArray.getJSONArray(i).optString(0));
                String pinyin = characterParser.getPinyin(cityName);
                // Only the first character decides between letters and "#"; the stored key uses
                // all initials.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                String sortKey = toPinyinInitials(cityName);
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortKey.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mlist.add(sortModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mlist;
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */

    private void filterCities(String filterStr) {
        List<CitySortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = cities;
        } else {
            filterDateList.clear();

            for (int i = 0; i < cities.size(); i++) {
                CitySortModel sortModel = cities.get(i);
                String name = sortModel.getName();
                String sortLetters = sortModel.getSortLetters();
                // matches() must cover the whole string, so "zg1" falls to the name branch.
                if (filterStr.matches("^[a-zA-Z]*")) {
                    if (sortLetters.toLowerCase().startsWith(filterStr.toLowerCase()) || sortLetters.toLowerCase().indexOf(filterStr.toLowerCase()) != -1) {
                        filterDateList.add(sortModel);
                    }
                } else {
                    if (name.replace(" ", "").startsWith(filterStr) || name.replace(" ", "").indexOf(filterStr) != -1) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setCities(filterDateList);
    }

    /**
     * 将汉字转换为拼音首字母
     */
    public static String toPinyinInitials(String data) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = data.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            if (curchar > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    if (pinyins != null) {
                        pybf.append(pinyins[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }

        return pybf.toString().replaceAll("\\W", "").trim();

    }

    /**
     * Rounds half up: 10sp with scaledDensity 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled; it closes the page.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // The layout is set here rather than in initViews.
        setContentView(R.layout.activity_searchklinebook);
    }


    @Override
    public void initListeners() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startPage(Class<?> targetActivityClass, Bundle extras) {
        // Extras are copied only when a bundle is given.
        Intent targetIntent = new Intent(context, targetActivityClass);
        // 如果带着数据跳转页面，则封装到intent对象
        if (extras != null) {
            targetIntent.putExtras(extras);
        }
        startActivity(targetIntent);
    }
}
