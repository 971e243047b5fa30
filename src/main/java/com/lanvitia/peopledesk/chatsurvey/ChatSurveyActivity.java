/*
 * Runs a chat-style survey: it posts the current answer to the botsurvey endpoint, then appends
 * the returned history and next questions to a message list shown by ChatSurveyAdapter. callAPI
 * echoes the answer as a bubble, adds a "typing" placeholder, clears the pending question and
 * posts the request after a delay; onSuccessResponse removes the placeholder, flags the newest
 * question and passes it to enableBottomView and showTextView, which set up either an option panel
 * or the text box for that question type. valueResponse holds the one question awaiting an answer
 * and is shared by the click listeners, submit buttons and callAPI. Speech input fills the text
 * box, and after that new question titles are read aloud.
 */
package com.lanvitia.peopledesk.chatsurvey;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.models.youtab.SurveyOptionResponce;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSurveyActivity extends LanvitiaBaseActivity implements TextToSpeech.OnInitListener {

    private NestedScrollView sv_parent;
    private LinearLayout ll_scroll_view;
    private LinearLayout ll_bottom_parent;
    private RecyclerView rv_bot_messages;
    private RecyclerView rv_bottom;
    private CardView cv_bottom;
    private ChatSurveyAdapter chatSurveyAdapter;
    private ChatSurveyBottomAdapter chatSurveyBottomAdapter;
    /**
     * Every chat bubble in display order: server history, questions, echoed answers and the typing
     * placeholder. It is the adapter's own list, so each change needs notifyDataSetChanged. The
     * last entry is either the placeholder or the newest question.
     */
    private final List<SurveyClaimFields> dataResponses = new ArrayList<>();
    /**
     * The question currently being answered. Every add is preceded by clear, so it holds zero or
     * one element; listeners read index 0 and callAPI reads the last one. It is also the backing
     * list of the bottom option adapter.
     */
    private final List<SurveyClaimFields> valueResponse = new ArrayList<>();
    private EditText et_bot_message;
    private ImageView iv_sent_button;
    private Button btn_submit;

    private ImageView iv_voice_message;
    private TextToSpeech textToSpeech;
    /**
     * Matched in onActivityResult to recognise the speech recognizer's result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    RelativeLayout rl_search;
    ImageView iv_close;
    EditText et_search;
    RecyclerView rv_value_list;
    private ChatSearchAdapter chatSearchAdapter;
    View vw_overlay;
    Button btn_overlay_submit;
    /**
     * Set to true only when a speech result arrives and never reset here. It gates speakOut and
     * the swap between the send and mic icons.
     */
    private boolean isAutoSpeakOut;
    /**
     * Ids, as strings, of options toggled on in the radio or checkbox panel. It is cleared when
     * each new batch of questions arrives, and btn_submit acts only when it is non-empty.
     */
    private final List<String> selectedVal = new ArrayList<>();
    /**
     * Sent as survey_id in every request. It stays 0 when no extra is given and becomes -1 when
     * the SURVEY_ID extra exists but does not hold an int.
     */
    private int survey_id = 0;


    /**
     * Together with sdf_time, this reformats fromtotime answers: a value in yyyy-MM-dd HH:mm:ss
     * form is parsed here and sent as only its HH:mm:ss part.
     */
    private final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_chat_survey);

        // The engine starts asynchronously and reports to onInit, which sets the language and
        // progress listener once it is ready.
        textToSpeech = new TextToSpeech(this, this);

    }

    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            // Only the survey endpoint is handled; responses for any other url are ignored.
            case "api/surveys/botsurvey":
                SurveyOptionResponce surveyOptionResponce = NativeUtils.jsonToPojoParser(response, SurveyOptionResponce.class);
                if (surveyOptionResponce != null) {
                    if (surveyOptionResponce.getStatus()) {
                        try {
                            // Drop the "typing" placeholder added while the request was pending
                            int index = dataResponses.size();
                            // The placeholder is recognised by the forType "typing" that callAPI
                            // gives it, and only the last element is checked.
                            if (dataResponses.size() > 0 && dataResponses.get(index - 1).getForType().equalsIgnoreCase("typing")) {
                                dataResponses.remove(index - 1);
                            }

                            // The size is read again after the removal. The previous last message
                            // is then marked "N", so only the newest question carries "Y". For
                            // example, with 5 items left, element 4 becomes "N".
                            index = dataResponses.size();
                            if (dataResponses.size() > 0) {
                                dataResponses.get(index - 1).setLastFlag("N");
                            }

                            // Option selections belong to the previous question and must not carry
                            // over.
                            selectedVal.clear();

                            if (surveyOptionResponce.getSurvey().getSurveyHistory().size() > 0) {
                                // History is appended before the questions so that earlier answers
                                // appear above the new prompts.
                                dataResponses.addAll(surveyOptionResponce.getSurvey().getSurveyHistory());

                            }

                            if (surveyOptionResponce.getSurvey().getQuestions().size() > 0) {
                                dataResponses.addAll(surveyOptionResponce.getSurvey().getQuestions());
                                // The index now points one past the last new question, and that
                                // question is flagged "Y". The block at 149 reuses this index.
                                index = dataResponses.size();
                                dataResponses.get(index - 1).setLastFlag("Y");
                            }

                            chatSurveyAdapter.notifyDataSetChanged();

                            // The view scrolls only when something new was appended.
                            if (surveyOptionResponce.getSurvey().getQuestions().size() > 0 ||
                                    surveyOptionResponce.getSurvey().getSurveyHistory().size() > 0) {
                                scrollToBottom();
                            }

                            if (surveyOptionResponce.getSurvey().getQuestions().size() > 0) {

                                // This block runs only under the same condition as the one that
                                // set index at 136, so it always picks the last question just
                                // added.
                                SurveyClaimFields lastResponse = dataResponses.get(index - 1);

                                // Both helpers ignore types they do not handle: enableBottomView
                                // acts on option types, and showTextView acts on text, number and
                                // label types.
                                enableBottomView(lastResponse);

                                showTextView(lastResponse);

                                // All non-empty question titles are joined, each preceded by a
                                // newline. For example, titles "Hi", "" and "Age?" give
                                // "\nHi\nAge?".
                                StringBuilder displayText = new StringBuilder();
                                for (int i = 0; i < surveyOptionResponce.getSurvey().getQuestions().size(); i++) {
                                    if (!surveyOptionResponce.getSurvey().getQuestions().get(i).getTitle().equals("")) {
                                        displayText.append("\n").append(surveyOptionResponce.getSurvey().getQuestions().get(i).getTitle());
                                    }
                                }

                                String voice1 = displayText.toString();

                                // The <<name>> token is replaced with the employee name stored in
                                // preferences before the text is spoken.
                                if (!voice1.contains("<<name>>")) {
                                    speakOut(displayText.toString());
                                } else {
                                    String userName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name");
                                    String finalString = displayText.toString().replaceAll("<<name>>", userName);
                                    speakOut(finalString);
                                }


                            }

                        } catch (Exception e) {

                        }
                    }
                }
                break;

        }

    }

    @Override
    public void onFailureResponse(String key, String error) {

    }

    @Override
    protected void onStop() {
        // A shut-down engine cannot be reused, which is why onRestart builds a new one.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onStop();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The new instance triggers onInit again, so the language and the progress listener are
        // set up again.
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("");
        // The survey id is read once here and reused by every callAPI request.
        if (getIntent() != null && getIntent().hasExtra("SURVEY_ID")) {
            survey_id = getIntent().getIntExtra("SURVEY_ID", -1);
        }

        ll_scroll_view = findViewById(R.id.ll_scroll_view);
        ll_bottom_parent = findViewById(R.id.ll_bottom_parent);
        sv_parent = findViewById(R.id.sv_parent);
        NestedScrollView sv_bottom = findViewById(R.id.sv_bottom);
        RelativeLayout rl_bottom_action = findViewById(R.id.rl_bottom_action);
        iv_voice_message = findViewById(R.id.iv_voice_message);
        rv_bot_messages = findViewById(R.id.rv_bot_messages);
        rv_bottom = findViewById(R.id.rv_bottom);
        cv_bottom = findViewById(R.id.cv_bottom);
        iv_sent_button = findViewById(R.id.iv_sent_button);
        et_bot_message = findViewById(R.id.et_bot_message);
        btn_submit = findViewById(R.id.btn_submit);

        ViewCompat.setElevation(et_bot_message, 5);

        sv_parent.setNestedScrollingEnabled(true);
        sv_bottom.setNestedScrollingEnabled(true);

        btn_submit.setText(LangUtils.getLangData("submit"));

        // SEARCH LIST
        vw_overlay = findViewById(R.id.vw_overlay);
        rl_search = findViewById(com.qcollect.R.id.rl_search);
        iv_close = findViewById(com.qcollect.R.id.iv_close);
        et_search = findViewById(com.qcollect.R.id.et_search);
        rv_value_list = findViewById(R.id.rv_value_list);

        btn_overlay_submit = findViewById(R.id.btn_overlay_submit);
        btn_overlay_submit.setText(LangUtils.getLangData("submit"));

        // The layout is sized from the screen height that DeviceUtils.getHeight returns.
        double height = DeviceUtils.getHeight(this);


        // A bottom padding of half the screen lets the last messages scroll above the option
        // panel. For example, a height of 2000 gives a padding of 1000.
        rv_bot_messages.setPadding(0, 0, 0, (int) (height * 0.5));
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The option panel is pinned to the bottom with a top margin of 40% of the height, for
        // example 800 px on a 2000 px screen.
        params.setMargins(0, (int) (height * 0.4), 0, 20);
        params.gravity = Gravity.BOTTOM;
        ll_bottom_parent.setLayoutParams(params);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bot_messages.setLayoutManager(layoutManager);
        // The adapter wraps dataResponses directly rather than a copy, so every list change
        // elsewhere is followed by notifyDataSetChanged.
        chatSurveyAdapter = new ChatSurveyAdapter(this, dataResponses);
        rv_bot_messages.setAdapter(chatSurveyAdapter);

        chatSurveyBottomAdapter = new ChatSurveyBottomAdapter(this, valueResponse);
        rv_bottom.setAdapter(chatSurveyBottomAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_value_list.setLayoutManager(linearLayoutManager);
        // This starts as an empty search list. A dropdown tap replaces it with an adapter over
        // that question's values.
        chatSearchAdapter = new ChatSearchAdapter(this, new ArrayList<>(), "");
        rv_value_list.setAdapter(chatSearchAdapter);
        rv_value_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // Both areas stay hidden until the end of initViews, where they are animated in.
        sv_parent.setVisibility(View.GONE);
        rl_bottom_action.setVisibility(View.GONE);


        iv_voice_message.setOnClickListener(v -> promptSpeechInput());

        et_bot_message.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        // The send and mic icons swap only after a voice answer has been given;
                        // otherwise their visibility stays as the layout set it.
                        if (isAutoSpeakOut) {
                            if (s.toString().length() > 0) {
                                iv_sent_button.setVisibility(View.VISIBLE);
                                iv_voice_message.setVisibility(View.GONE);
                            } else {
                                iv_sent_button.setVisibility(View.GONE);
                                iv_voice_message.setVisibility(View.VISIBLE);
                            }
                        }

                        // The text box is always left enabled, and send is enabled only for
                        // non-empty text. Because of this, any setText, including prefills in
                        // showTextView, re-enables the box. That is why callAPI must run after the
                        // send handler's setText("") so that input ends up disabled.
                        if (s.toString().length() > 0) {
                            enableDisableTextChat(true, true);
                        } else {
                            enableDisableTextChat(true, false);
                        }


                    }
                });

        et_search.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        if (chatSearchAdapter != null) {
                            // The search list is filtered by the trimmed query each time the
                            // search text changes.
                            chatSearchAdapter.getFilter().filter(s.toString().trim());
                        }
                    }
                });


        iv_sent_button.setOnClickListener(v -> {
            // Only non-blank text is sent. The trimmed text becomes both the stored answer and the
            // echoed bubble of the pending question. If no question is pending, callAPI still runs
            // but sends an empty question_details array.
            if (et_bot_message.getText().toString().trim().length() > 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);

                if (valueResponse.size() > 0) {
                    valueResponse.get(valueResponse.size() - 1).setAnswer(et_bot_message.getText().toString().trim());
                    valueResponse.get(valueResponse.size() - 1).setDisplayAnswer(et_bot_message.getText().toString().trim());

                    et_bot_message.setText("");
                }
                callAPI(0);
            }
        });

        btn_submit.setOnClickListener(v -> {
            // selectedVal only gates the submit. The answer itself comes from the values marked
            // "Y", collected in list order. For example, options 3 "A" and 7 "B" give the answer
            // ["3","7"] and the display "A, B".
            if (selectedVal.size() > 0) {
                List<String> arrayList = new ArrayList<>();
                StringBuilder displayValue = new StringBuilder();
                for (int i = 0; i < valueResponse.get(0).getValues().size(); i++) {
                    if (valueResponse.get(0).getValues().get(i).getSelected().equals("Y")) {
                        displayValue.append(arrayList.size() > 0 ? ", " : "");
                        arrayList.add(String.valueOf(valueResponse.get(0).getValues().get(i).getId()));
                        displayValue.append(valueResponse.get(0).getValues().get(i).getName());
                    }
                }

                // The answer must be stored before callAPI, because callAPI reads valueResponse
                // and then clears it.
                valueResponse.get(0).setAnswer(arrayList);
                valueResponse.get(0).setDisplayAnswer(displayValue.toString());

                hideBottomView();

                callAPI(0);
            }
        });

        // Each option tap is handled according to the type of the pending question.
        chatSurveyBottomAdapter.SetOnItemClickListener((v, position) -> {
            // A radio tap toggles the tapped option's mark, but the answer is always the tapped
            // option, whatever the toggle gives. The request goes out at once and the panel hides
            // 100 ms later.
            if (valueResponse.get(0).getType().equalsIgnoreCase("radio")) {
                if (selectedVal.contains(valueResponse.get(0).getValues().get(position).getId() + "")) {
                    selectedVal.remove(valueResponse.get(0).getValues().get(position).getId() + "");
                    valueResponse.get(0).getValues().get(position).setSelected("N");

                } else {
                    selectedVal.add(valueResponse.get(0).getValues().get(position).getId() + "");
                    valueResponse.get(0).getValues().get(position).setSelected("Y");

                }
                chatSurveyBottomAdapter.notifyDataSetChanged();

                valueResponse.get(0).setAnswer(valueResponse.get(0).getValues().get(position).getId() + "");
                valueResponse.get(0).setDisplayAnswer(valueResponse.get(0).getValues().get(position).getName() + "");

                callAPI(0);

                Handler handler = new Handler();
                handler.postDelayed(this::hideBottomView, 100);


            } else if (valueResponse.get(0).getType().equalsIgnoreCase("checkbox")) {
                if (selectedVal.contains(valueResponse.get(0).getValues().get(position).getId() + "")) {
                    selectedVal.remove(valueResponse.get(0).getValues().get(position).getId() + "");
                    valueResponse.get(0).getValues().get(position).setSelected("N");

                } else {
                    selectedVal.add(valueResponse.get(0).getValues().get(position).getId() + "");
                    valueResponse.get(0).getValues().get(position).setSelected("Y");

                }
                chatSurveyBottomAdapter.notifyDataSetChanged();

                if (selectedVal.size() > 0) {
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_submit.setVisibility(View.GONE);
                }

            } else if (valueResponse.get(0).getType().equalsIgnoreCase("dropdown") ||
                    valueResponse.get(0).getType().equalsIgnoreCase("dropdown_multiple")) {

                et_search.setText("");

                chatSearchAdapter = new ChatSearchAdapter(this, valueResponse.get(0).getValues(),
                        valueResponse.get(0).getType());
                rv_value_list.setAdapter(chatSearchAdapter);
                chatSearchAdapter.SetOnItemClickListener(mItemClickListener);

                Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.up_from_bottom);
                vw_overlay.setAnimation(animation);
                vw_overlay.setVisibility(View.VISIBLE);

            }
        });

        btn_overlay_submit.setOnClickListener(v -> {

            // Selected options are collected into a HashMap from id to name. Iteration then
            // follows hash order, not list order, but each id stays paired with its name in the
            // answer and the display text.
            Map<String, String> selectedData = new HashMap<>();

            for (int i = 0; i < valueResponse.get(0).getValues().size(); i++) {
                if (valueResponse.get(0).getValues().get(i).getSelected().equalsIgnoreCase("Y")) {
                    selectedData.put(valueResponse.get(0).getValues().get(i).getId() + "",
                            valueResponse.get(0).getValues().get(i).getName());
                }
            }

            // Nothing is sent when no option is marked.
            if (selectedData.size() > 0) {

                List<String> arrayList = new ArrayList<>();
                StringBuilder displayValue = new StringBuilder();
                for (Map.Entry<String, String> entry : selectedData.entrySet()) {
                    displayValue.append(arrayList.size() > 0 ? ", " : "");
                    arrayList.add(String.valueOf(entry.getKey()));
                    displayValue.append(entry.getValue());
                }

                valueResponse.get(0).setAnswer(arrayList);
                valueResponse.get(0).setDisplayAnswer(displayValue.toString());

                hideBottomView();

                callAPI(0);
            }
        });


        sv_parent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For option questions, the panel follows the scroll position. The threshold is
                // the content height minus the viewport height minus 30% of the screen. For
                // example, 3000 − 1500 − 600 = 900: scrolling down to 900 or past shows the panel,
                // and scrolling up to 900 or below hides it.
                if (valueResponse.size() > 0 &&
                        (valueResponse.get(0).getType().equalsIgnoreCase("checkbox") ||
                                valueResponse.get(0).getType().equalsIgnoreCase("radio") ||
                                valueResponse.get(0).getType().equalsIgnoreCase("dropdown_multiple") ||
                                valueResponse.get(0).getType().equalsIgnoreCase("dropdown"))) {
                    // A scroll view has at most one child, so this is the content view whose
                    // height is compared.
                    if (v.getChildAt(v.getChildCount() - 1) != null) {

                        int diff = (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() -
                                v.getMeasuredHeight()) - (int) (DeviceUtils.getHeight(ChatSurveyActivity.this) * 0.3);

                        if (scrollY >= oldScrollY) {
                            if (scrollY >= diff) {
                                showBottomView();
                            }
                        } else {
                            if (scrollY <= diff) {
                                hideBottomView();
                            }
                        }
                    }
                }

            }
        });


        Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.up_from_bottom);
        sv_parent.startAnimation(animation);
        sv_parent.setVisibility(View.VISIBLE);
        rl_bottom_action.setVisibility(View.VISIBLE);

        // valueResponse is still empty here, so the first request carries an empty
        // question_details array and adds no bubbles.
        callAPI(0);

    }

    /**
     * isText enables or disables the text box. isSend enables the send icon and tints it dark
     * blue, or disables it with a grey tint.
     */
    private void enableDisableTextChat(boolean isText, boolean isSend) {

        if (isText) {
            et_bot_message.setEnabled(true);
        } else {
            et_bot_message.setEnabled(false);
        }

        if (isSend) {
            iv_sent_button.setEnabled(true);
            iv_sent_button.setColorFilter(ContextCompat.getColor(this, R.color.w_color_dark_blue), PorterDuff.Mode.SRC_ATOP);
        } else {
            iv_sent_button.setEnabled(false);
            iv_sent_button.setColorFilter(ContextCompat.getColor(this, R.color.calender_greyed), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * This listener is called by the search adapter with a map of the selected id to name. For
     * dropdown_multiple it only shows or hides the overlay submit. For a single dropdown it takes
     * the first entry as the answer, sends it and closes the panel after 100 ms; an empty map
     * still sends whatever answer was stored before.
     */
    OnItemCallBackRvClickListener mItemClickListener = (v, position, selectedData) -> {
        if (valueResponse.get(0).getType().equalsIgnoreCase("dropdown_multiple")) {
            if (selectedData.size() > 0) {
                btn_overlay_submit.setVisibility(View.VISIBLE);
            } else {
                btn_overlay_submit.setVisibility(View.GONE);
            }
        } else if (valueResponse.get(0).getType().equalsIgnoreCase("dropdown")) {

            for (Map.Entry<String, String> entry : selectedData.entrySet()) {
                valueResponse.get(0).setAnswer(entry.getKey() + "");
                valueResponse.get(0).setDisplayAnswer(entry.getValue() + "");
                break;
            }

            callAPI(0);

            Handler handler = new Handler();
            handler.postDelayed(this::hideBottomView, 100);
        }
    };

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // Back closes the search overlay first and leaves the screen only when the overlay is not
        // showing.
        if (vw_overlay.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.down_from_current);
            vw_overlay.setAnimation(animation);
            vw_overlay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each typed question becomes the pending question. The hint, input type, length or character
     * filters and a prefill from its previous answer are applied. The prefill goes through the
     * text watcher, which decides whether send is enabled.
     */
    private void showTextView(SurveyClaimFields lastResponse) {
        switch (lastResponse.getType()) {
            case "amount":
            case "decimal_number":
                enableDisableTextChat(true, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);


                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_bot_message.setFilters(InputUtils.setValidate());
                // The answer is held as an Object, so toString gives the text placed in the box.
                et_bot_message.setText(lastResponse.getAnswer().toString());
                break;

            case "alpha_number":
                enableDisableTextChat(true, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);

                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_TEXT);
                et_bot_message.setText(lastResponse.getAnswer().toString());
                // A non-empty max becomes a length rule, for example "50" gives "LEN_50", added to
                // the filters for the type.
                if (!lastResponse.getMax().equals(""))
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC, "LEN_" + lastResponse.getMax()));
                else
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC));
                break;


            case "text":
            case "editable_text":
                enableDisableTextChat(true, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);

                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_TEXT);
                et_bot_message.setText(lastResponse.getAnswer().toString());
                if (!lastResponse.getMax().equals(""))
                    et_bot_message.setFilters(InputUtils.setValidate("LEN_" + lastResponse.getMax()));
                else et_bot_message.setFilters(InputUtils.setValidate());
                break;

            case "text_char":
                enableDisableTextChat(true, false);

                valueResponse.clear();
                valueResponse.add(lastResponse);

                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_TEXT);
                et_bot_message.setText(lastResponse.getAnswer().toString());
                if (!lastResponse.getMax().equals(""))
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.NAME, "LEN_" + lastResponse.getMax()));
                else
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.NAME));
                break;

            case "number":
                enableDisableTextChat(true, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);


                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_bot_message.setText(lastResponse.getAnswer().toString());
                if (!lastResponse.getMax().equals(""))
                    et_bot_message.setFilters(InputUtils.setValidate("LEN_" + lastResponse.getMax()));
                else et_bot_message.setFilters(InputUtils.setValidate());

                break;

            case "email":
                enableDisableTextChat(true, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);

                et_bot_message.setHint(lastResponse.getPlaceholder());
                et_bot_message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et_bot_message.setText(lastResponse.getAnswer().toString());
                if (!lastResponse.getMax().equals(""))
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.EMAIL, "LEN_" + lastResponse.getMax()));
                else
                    et_bot_message.setFilters(InputUtils.setValidate(InputUtils.EMAIL));

                break;

            // A label asks for no input. It is submitted on its own after 400 ms with whatever
            // answer it already holds, and a bubble is echoed only if its display answer is
            // non-empty.
            case "label":
                enableDisableTextChat(false, false);
                valueResponse.clear();
                valueResponse.add(lastResponse);
                callAPI(400);
                break;
        }

        // The keyboard opens only for typed questions. callAPI disabled the box, and only the
        // setText calls above re-enable it through the watcher. The keyboard call is posted so
        // that it runs after the settings made above.
        if (et_bot_message.isEnabled()) {
            new Handler().post(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.toggleSoftInputFromWindow(et_bot_message.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                et_bot_message.requestFocus();
            });

        }
    }

    /**
     * Only checkbox, radio, dropdown and dropdown_multiple set up the panel. Radio uses a flat
     * two-column grid, checkbox uses an elevated list with submit hidden, and dropdowns use an
     * elevated list with valueSize forced to 1 in place of the option count. After that the
     * question becomes pending and the panel is shown.
     */
    private void enableBottomView(@Nullable SurveyClaimFields lastResponse) {
        if (lastResponse != null) {
            if (lastResponse.getType().equalsIgnoreCase("checkbox") ||
                    lastResponse.getType().equalsIgnoreCase("radio") ||
                    lastResponse.getType().equalsIgnoreCase("dropdown_multiple") ||
                    lastResponse.getType().equalsIgnoreCase("dropdown")) {

                lastResponse.setValueSize(lastResponse.getValues().size());

                if (lastResponse.getType().equalsIgnoreCase("radio")) {
                    cv_bottom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.w_bg_color));
                    cv_bottom.setCardElevation(0);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    rv_bottom.setLayoutManager(gridLayoutManager);

                } else if (lastResponse.getType().equalsIgnoreCase("checkbox")) {
                    btn_submit.setVisibility(View.GONE);
                    cv_bottom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    cv_bottom.setCardElevation(5);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rv_bottom.setLayoutManager(layoutManager);

                } else if (lastResponse.getType().equalsIgnoreCase("dropdown") ||
                        lastResponse.getType().equalsIgnoreCase("dropdown_multiple")) {
                    cv_bottom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    cv_bottom.setCardElevation(5);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rv_bottom.setLayoutManager(layoutManager);

                    lastResponse.setValueSize(1);
                }

                valueResponse.clear();
                valueResponse.add(lastResponse);

                chatSurveyBottomAdapter.notifyDataSetChanged();

                showBottomView();
            }
        }
    }

    private void showBottomView() {
        // The panel animates only when it is currently gone, so repeated calls from the scroll
        // listener do not restart the animation.
        if (ll_bottom_parent.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.up_from_bottom);
            ll_bottom_parent.setAnimation(animation);
            ll_bottom_parent.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomView() {
        Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.down_from_current);
        // The overlay is closed before the panel. Hiding the keyboard throws through
        // requireNonNull when nothing has focus, so that failure is caught and ignored.
        if (vw_overlay.getVisibility() == View.VISIBLE) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } catch (Exception ignored) {

            }
            vw_overlay.setAnimation(animation);
            vw_overlay.setVisibility(View.GONE);
        }


        if (ll_bottom_parent.getVisibility() == View.VISIBLE) {
            Animation animation1 = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(), R.anim.down_from_current);
            ll_bottom_parent.setAnimation(animation1);
            ll_bottom_parent.setVisibility(View.GONE);
        }
    }


    private void promptSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer is asked for free-form speech in the device locale. If no app can handle
        // the request, a toast is shown.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first recognition result is used. The flag is set before setText so that the
        // watcher already sees voice mode when it swaps the icons.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) != null && !data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).isEmpty()) {
            isAutoSpeakOut = true;
            et_bot_message.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * Builds {"survey_id", "question_details":[{"question_id","question_type","survey_answer"}],
     * "entry_time":"", "exit_time":""}, updates the chat, and posts the request after delay ms.
     * Input is disabled until the next question re-enables it.
     */
    private void callAPI(long delay) {


        enableDisableTextChat(false, false);

        try {

            JSONObject request = new JSONObject();
            JSONArray questionDetails = new JSONArray();
            JSONObject answerDetails = new JSONObject();

            if (valueResponse.size() > 0) {
                SurveyClaimFields lastResponse = valueResponse.get(valueResponse.size() - 1);

                try {
                    answerDetails.put("question_id", lastResponse.getQuestionId());
                    answerDetails.put("question_type", lastResponse.getType());

                    // Multi-value answers are sent as a JSON array
                    if (lastResponse.getAnswer() instanceof List) {
                        List<String> al = (List<String>) lastResponse.getAnswer();
                        JSONArray answer = new JSONArray();
                        for (int i = 0; i < al.size(); i++) {

                            // "EMPTY" entries are left out of the array. For fromtotime, a value
                            // that fails to parse is skipped and not sent raw.
                            if (!al.get(i).equals("EMPTY")) {

                                if (lastResponse.getType().equals("fromtotime")) {
                                    try {
                                        answer.put(sdf_time.format(sdf_date_time.parse(al.get(i))));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answer.put(al.get(i));
                                }
                            }
                        }
                        answerDetails.put("survey_answer", answer);
                    } else {
                        // A single answer that is not a list is put as it is.
                        answerDetails.put("survey_answer", lastResponse.getAnswer());

                    }

                    questionDetails.put(answerDetails);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {

                request.put("survey_id", survey_id);
                request.put("question_details", questionDetails);
                request.put("entry_time", "");
                request.put("exit_time", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (valueResponse.size() > 0) {
                SurveyClaimFields lastResponse = valueResponse.get(valueResponse.size() - 1);


                // The user's answer is echoed as a text bubble with forType "Y". The typing
                // placeholder follows it, and onSuccessResponse removes that placeholder.
                SurveyClaimFields history = new SurveyClaimFields();

                if (!lastResponse.getDisplayAnswer().isEmpty()) {
                    history.setType("text");

                    history.setTitle(lastResponse.getDisplayAnswer());
                    history.setForType("Y");
                    dataResponses.add(history);
                }

                SurveyClaimFields loading = new SurveyClaimFields();
                loading.setForType("typing");
                loading.setTitle("");
                dataResponses.add(loading);

            }


            // The pending question is cleared so that the option panel empties and no later tap
            // can answer it again.
            valueResponse.clear();
            chatSurveyBottomAdapter.notifyDataSetChanged();
            rv_bot_messages.removeAllViews();
            chatSurveyAdapter.notifyDataSetChanged();

            scrollToBottom();

            Handler handler = new Handler();
            // The request object is built before this point and posted after the delay: 0 for user
            // answers and 400 for labels.
            handler.postDelayed(() -> callPostData("api/surveys/botsurvey", request, false, false), delay);
        } catch (Exception e) {

        }


    }

    /**
     * The scroll waits 100 ms so that ll_scroll_view's height includes the newly added rows.
     */
    private void scrollToBottom() {
        runOnUiThread(() -> {
            Handler handler = new Handler();
            handler.postDelayed(() -> sv_parent.smoothScrollTo(0, ll_scroll_view.getHeight()), 100);
        });
    }

    private void speakOut(String voiceText) {

        // Speech happens only in voice mode at rate 0.9. The text itself is the utterance id, and
        // QUEUE_FLUSH cuts off any speech still playing.
        if (isAutoSpeakOut) {
            textToSpeech.setSpeechRate(0.9f);
            if (textToSpeech != null) {
                String utteranceId = voiceText;
                HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                textToSpeech.speak(voiceText, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            }
        }
    }


    @Override
    public void onInit(int status) {
        // On success the language is set to English and a failure to support it is logged. The
        // progress listener only logs start and finish.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.ENGLISH);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Log.d("START", "STARTED MUMBLING: " + utteranceId);
                }

                @Override
                public void onDone(final String utteranceId) {
                    Log.d("END", "FINISHED: " + utteranceId);
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        } else {
            Log.e("TTS", "Initialization Failed!");
        }
    }
}
