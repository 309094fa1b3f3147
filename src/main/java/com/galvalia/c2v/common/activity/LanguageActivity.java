/*
 * Lets the user choose the app language from three fixed entries and then restarts the main screen
 * in that language. getData builds the Japanese, English and Chinese entries and marks one as
 * selected: the code stored under "Language" wins, then the system preferred language, then
 * English. The adapter's click listener keeps a single entry selected. saveClick reads that entry
 * back from the list view's adapter, stores its code under "Language", and relaunches MainActivity
 * in a fresh task.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.adapter.LangListAdapter;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.Lang;
import com.galvalia.c2v.common.util.AppLanguageUtils;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * The 言語設定画面クラス.
 * 
 */
public class LanguageActivity extends BaseActivity {

    private ListView listView; // 表示する言語の一覧

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout id is set before super.onCreate so it is already in place when the base
        // initialisation runs.
        super.setLayoutId(R.layout.language);
        // 既存画面の初期化処理
        super.onCreate(savedInstanceState);

        // 画面部品を設定
        findViews();

        // 画面タイトル設定
        setTitleBarText(getString(R.string.selecet_lang));


        // 表示データを取得
        final ArrayList<Lang> list = getData();

        final LangListAdapter adapter = new LangListAdapter(this, list);
        // Clicking clears the flag on every entry and then sets it on the clicked one, so one
        // entry stays selected; notifyDataSetChanged redraws the rows with the new state.
        adapter.setOnItemClickListener(new LangListAdapter.onItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // 言語データを選択状態に変更
                Lang item = list.get(position);
                for (Lang lang : list) {
                    lang.setSelected(0);
                }
                item.setSelected(1);
                adapter.notifyDataSetChanged();
            }
        });

        // 表示
        listView.setAdapter(adapter);
    }



    /**
     * 画面表示するデータを取得.
     * 
     */
    private ArrayList<Lang> getData() {
        ArrayList<Lang> result = new ArrayList<Lang>();
        // 画面表示する言語データを配列に設定
        result.add(new Lang(Locale.JAPAN.toString(), getString(R.string.lang_jp)));
        // Order matters: the English fallback below picks this entry by index 1.
        result.add(new Lang(Locale.ENGLISH.toString(), getString(R.string.lang_en)));
        result.add(new Lang(Locale.CHINA.toString(), getString(R.string.lang_cn)));



        // 保存されている言語コードを取得
        String nowLang = PreferencesUtils.getString(this, "Language");
        // A missing or empty stored code falls back to the system preferred language.
        if (StringUtil.isEmpty(nowLang)) {
            // 保存された言語コードが見つからない場合、システムの言語を取得
            nowLang = AppLanguageUtils.getLanguageStr(AppLanguageUtils.getSystemPreferredLanguage());
        }

        boolean isHit = false;
        if (!StringUtil.isEmpty(nowLang)) {
            // 該当する言語データを選択状態に変更
            for (Lang item : result) {
                // Codes are Locale.toString() forms, such as "ja_JP", "en" and "zh_CN", and must
                // match exactly; a code like "en_US" matches nothing and ends up on the English
                // fallback.
                if (item.getLangCode().equals(nowLang)) {
                    item.setSelected(1);
                    isHit = true;
                    break;
                }
            }
        }
        // Nothing matched, or no code was found at all, so English is selected.
        if (!isHit) {
            // 該当する言語データは無い場合、英語データを選択状態に変更
            result.get(1).setSelected(1);
        }

        return result;
    }

    /**
     * 画面部品を設定するメソッド.
     * 
     */
    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.langList);
    }

    /**
     * 完了ボタン押下処理メソッド.
     * 
     * @param view
     */
    public void saveClick(View view) {
        // LANG_AUTO is stored only if no entry carries the selected flag.
        String selectLang = COMMConstants.LANG_AUTO;

        // 選択した言語を取得
        for (int i = 0; i < ((LangListAdapter) listView.getAdapter()).getCount(); i++) {
            Lang item = (Lang) ((LangListAdapter) listView.getAdapter()).getItem(i);
            if (item.getSelected() == 1) {
                selectLang = item.getLangCode();
            }
        }

        // 選択した言語を共有Preferencesに保存
        PreferencesUtils.putString(this, "Language", selectLang);

        // メイン画面を新しいタスクで起動し直す
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities, so every screen is rebuilt
        // with the new language setting.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

}
