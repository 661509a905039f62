/*
 * Builds an FAQ screen. The stored FAQ JSON from SessionPrefs is an array of categories, and each
 * category's faq field is itself a JSON string of question and answer pairs. The pairs are
 * flattened into an ordered question list and a question-to-answer map, which FaqListAdapter shows
 * in an ExpandableListView. After the adapter is set, the list's height is fixed to the measured
 * height of its rows plus dividers. Group clicks go to an ExpandableHeightGroupClickListener given
 * this fragment. onViewCreated relies on actionBarHost, which onCreateView creates first.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapters.FaqListAdapter;
import app.ui.listeners.ExpandableHeightGroupClickListener;
import app.dialogs.ActionBarHelper;
import app.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQFragment extends Fragment {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  @BindView(R.id.mvp_faq_expandable_list)
  public ExpandableListView faqList;

  public ViewGroup rootView;
  public ActionBarHelper actionBarHost;
  /**
   * Sets the display order of the groups. Duplicate question text appears here twice but keeps
   * only the last answer in questionAnswers, because put overwrites.
   */
  public List<String> questions;
  public HashMap<String, List<String>> questionAnswers;

  public SessionPrefs sessionStore;
  public static final int initialGroup = 0;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // actionBarHost is assigned in onCreateView, which the fragment lifecycle runs before
    // onViewCreated.
    TextView textView = actionBarHost.actionBarView.findViewById(R.id.actionbar_textview);
    textView.setText("FAQ");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      getArguments().getString(ARG_PARAM1);
      getArguments().getString(ARG_PARAM2);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.fragment_faq, container, false);
    Context context = getActivity();
    sessionStore = new SessionPrefs(context);
    ButterKnife.bind(this, rootView);
    actionBarHost = new ActionBarHelper(getActivity());
    actionBarHost.setupActionBar();
    questions = new ArrayList<>();
    questionAnswers = new HashMap<>();

    // This divider height feeds the height formula below.
    faqList.setDividerHeight(1);
    faqList.setGroupIndicator(null);
      String res = sessionStore.getFaqs();
      try {
        JSONArray faqArray = new JSONArray(res);
        List<String> answerList;
        ArrayList<List<String>> answerLists = new ArrayList<>();

        if (faqArray.length() > 0) {
          for (int f = 0; f < faqArray.length(); f++) {
            JSONObject faqObject = faqArray.getJSONObject(f);
            faqObject.getString("name");
            // Inside this loop, faqList names the local JSON string, not the ExpandableListView
            // field.
            String faqList = faqObject.getString("faq");
            JSONArray refArray = new JSONArray(faqList);
            if (refArray.length() > 0) {
              for (int i = 0; i < refArray.length(); i++) {
                JSONObject refobject = refArray.getJSONObject(i);
                String question = refobject.getString("question");
                String answer = refobject.getString("answer");
                questions.add(question);
                // Each question gets a one-element answer list, so the inner loop runs once and
                // answerLists index x stays aligned with questions index x.
                answerList = new ArrayList<>();
                answerList.add(answer);
                if (answerList.size() > 0) {
                  for (int a = 0; a < answerList.size(); a++) {
                    answerLists.add(answerList);
                  }
                }
              }
            }
          }
          // Example: two categories with two questions and one question give questions [q1, q2,
          // q3] and three single-answer lists, so x = 2 maps q3 to its own answer.
          if (questions.size() > 0) {
            for (int x = 0; x < questions.size(); x++) {
              questionAnswers.put(questions.get(x), answerLists.get(x));
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // If parsing fails partway, questions already collected stay in the list, but the map is
      // filled only after every category parses, so those questions have no answers.
      FaqListAdapter adapter = new FaqListAdapter(getActivity(), questions, questionAnswers, true);

      faqList.setAdapter(adapter);
      // Size the list to the full height of its rows
      ListView listView = faqList;
      // Groups start collapsed, so the count here is the number of questions.
      ListAdapter listAdapter = listView.getAdapter();

      int totalHeight = 0;
      for (int ii = 0; ii < listAdapter.getCount(); ii++) {
        View listItem = listAdapter.getView(ii, null, listView);
        // Measuring with 0, 0 means unspecified in both dimensions, so each row reports its
        // natural height.
        listItem.measure(0, 0);
        totalHeight += listItem.getMeasuredHeight();
      }

      ViewGroup.LayoutParams params = listView.getLayoutParams();
      // Example: three rows of 100 px with a 1 px divider give 300 + 1 × 2 = 302. With no rows,
      // the result is -1, which equals MATCH_PARENT.
      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
      listView.setLayoutParams(params);
      // The new height takes effect only on the next layout pass, which this requests.
      listView.requestLayout();

    faqList.setOnGroupClickListener(new ExpandableHeightGroupClickListener(this));

    return rootView;
  }

}
