/*
 * Lets the user toggle weekdays for an alarm's repeat and returns them to NewClockActivity as a
 * comma-separated list of the rows' day texts, or as the every-day string when all seven are on.
 * Each day has a number, 1 for Sunday through 7 for Saturday, which changeDays uses to index the
 * parallel view lists and statusList. On opening, the repeat text passed in preselects days
 * through the same toggle. Saving also appends the chosen numbers to the "week" entry in the
 * "clock" preferences.
 */
package clock.hdd.com.alarmclock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clock.hdd.com.alarmclock.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatActivity extends BaseActivity {

    private RelativeLayout mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout, sundayLayout;
    private TextView mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText, sundayText;
    private ImageView mondayImg, tuesdayImg, wednesdayImg, thursdayImg, fridayImg, saturdayImg, sundayImg;
    /**
     * These flags only seed statusList, which holds its own copies of the values, so toggles never
     * change them.
     */
    private boolean isMonday = false, isTuesday = false, isWednesday = false, isThursday = false, isFriday = false, isSaturday = false, isSunday = false;
    /**
     * The three view lists are filled Sunday first in initView, so index value - 1 belongs to day
     * value.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private List<RelativeLayout> layoutList = new ArrayList<RelativeLayout>();
    private List<TextView> textList = new ArrayList<TextView>();
    /**
     * Toggles day value, which must be 1 to 7. For example, changeDays(2) on an unselected Monday
     * shows its check, turns the row yellow, adds Monday's text to days and "2" to weeks; a second
     * call undoes all of it.
     */
    private void changeDays(int value) {
        ImageView currentImage = imageViewList.get(value - 1);
        RelativeLayout currentLayout = layoutList.get(value - 1);
        TextView currentText = textList.get(value - 1);
        if (statusList[value - 1]) {
            currentImage.setVisibility(View.GONE);
            statusList[value - 1] = false;
            days.remove(currentText.getText().toString());
            // weeks is a raw List, so the String argument selects remove(Object) and drops the
            // matching entry rather than an index.
            weeks.remove(value + "");
            currentLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            currentImage.setVisibility(View.VISIBLE);
            statusList[value - 1] = true;
            days.add(currentText.getText().toString());
            weeks.add(value + "");
            currentLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        initView();
    }

    private void initView() {
        findViewById(R.id.text_cancle).setOnClickListener(this);
        findViewById(R.id.layout_save).setOnClickListener(this);
        mondayLayout = findViewById(R.id.layout_monday);
        tuesdayLayout = findViewById(R.id.layout_tuesday);
        wednesdayLayout = findViewById(R.id.layout_wednesday);
        thursdayLayout = findViewById(R.id.layout_thursday);
        fridayLayout = findViewById(R.id.layout_friday);
        saturdayLayout = findViewById(R.id.layout_saturday);
        sundayLayout = findViewById(R.id.layout_sunday);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
        layoutList.add(sundayLayout);
        layoutList.add(mondayLayout);
        layoutList.add(tuesdayLayout);
        layoutList.add(wednesdayLayout);
        layoutList.add(thursdayLayout);
        layoutList.add(fridayLayout);
        layoutList.add(saturdayLayout);
        mondayImg = findViewById(R.id.img_monday);
        tuesdayImg = findViewById(R.id.img_tuesday);
        wednesdayImg = findViewById(R.id.img_wednesday);
        thursdayImg = findViewById(R.id.img_thursday);
        fridayImg = findViewById(R.id.img_friday);
        saturdayImg = findViewById(R.id.img_saturday);
        sundayImg = findViewById(R.id.img_sunday);
        imageViewList.add( sundayImg);
        imageViewList.add( mondayImg);
        imageViewList.add(tuesdayImg);
        imageViewList.add( wednesdayImg);
        imageViewList.add (thursdayImg);
        imageViewList.add( fridayImg);
        imageViewList.add( saturdayImg);

        mondayText = findViewById(R.id.text_monday);
        tuesdayText = findViewById(R.id.text_tuesday);
        wednesdayText = findViewById(R.id.text_wednesday);
        thursdayText = findViewById(R.id.text_thursday);
        fridayText = findViewById(R.id.text_friday);
        saturdayText = findViewById(R.id.text_saturday);
        sundayText = findViewById(R.id.text_sunday);
        textList.add(sundayText);
        textList.add(mondayText);
        textList.add(tuesdayText);
        textList.add(wednesdayText);
        textList.add(thursdayText);
        textList.add(fridayText);
        textList.add(saturdayText);
        String repeat = getIntent().getStringExtra("repeat");
        if (!TextUtils.isEmpty(repeat)) {
            // The every-day string turns all seven days on; any other text is split on commas and
            // each part matched against the day texts.
            if(repeat.equals(getResources().getString(R.string.text_every_day))){
                for(int i=1;i<8;i++){
                    changeDays(i);
                }
            }else {
                String [] repeats = repeat.split(",");
                if(repeats.length>0){
                    for(int i=0;i<repeats.length;i++){
                        initItem(repeats[i]);
                    }
                }
            }
        }

    }

    /**
     * Turns on the day whose row text equals str exactly; a part that matches no row is ignored,
     * and a name given twice toggles that day back off.
     */
    private void initItem(String str){
        for(int i=0;i<textList.size();i++){
            if(textList.get(i).getText().toString().equals(str)){
                changeDays(i+1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_save:
                // The "week" entry is never cleared here; each save appends the chosen numbers and
                // a ";", so "2,6;" followed by a Sunday-only save becomes "2,6;1;".
                SharedPreferences sharedPreferences = getSharedPreferences("clock",MODE_PRIVATE);
                String week = sharedPreferences.getString("week","");
                String curWeek = "";
                // Entries keep the order the days were toggled, not weekday order: Friday then
                // Monday gives "6,2".
                if(weeks!=null && weeks.size()>0){
                    for(int i=0;i<weeks.size();i++){
                        if(i==weeks.size()-1){
                            curWeek += weeks.get(i);
                        }else {
                            curWeek += weeks.get(i)+",";
                        }
                    }
                }
                week += curWeek+";";
                sharedPreferences.edit().putString("week",week).commit();
                String curDays ="";
                if(days!=null && days.size()>0){
                    for(int i=0;i<days.size();i++){
                        if(i==days.size()-1){
                            curDays += days.get(i);
                        }else{
                            curDays += days.get(i)+",";
                        }
                    }
                }

                Intent mIntent = new Intent();
                // Seven names split into seven parts and become the every-day string; with nothing
                // chosen curDays stays "" and the caller receives an empty repeat.
                if(curDays.split(",").length>=7){
                    curDays = getResources().getString(R.string.text_every_day);
                }
                mIntent.putExtra("week", curDays);
                // The caller only accepts a result whose request code and result code are both
                // REPEATVALUE.
                setResult(NewClockActivity.REPEATVALUE, mIntent);
                finish();
                break;
            case R.id.text_cancle:
                finish();
                break;
            case R.id.layout_monday:
                // Day numbers follow the Sunday-first list order, so Monday is 2.
                changeDays(2);
                break;
            case R.id.layout_tuesday:
                changeDays(3);
                break;
            case R.id.layout_wednesday:
                changeDays(4);
                break;
            case R.id.layout_thursday:
                changeDays(5);
                break;
            case R.id.layout_friday:
                changeDays(6);
                break;
            case R.id.layout_saturday:
                changeDays(7);
                break;
            case R.id.layout_sunday:
                changeDays(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Selection state indexed by day number minus one; every entry starts false.
     */
    private Boolean[] statusList = {isSunday,isMonday,isTuesday,isWednesday,isThursday,isFriday,isSaturday};
    /**
     * Day texts of the selected rows, in toggle order; these form the returned repeat string.
     */
    private List<String> days = new ArrayList<>();
    /**
     * Day numbers as strings, kept alongside days; only the "week" preference uses them.
     */
    private List weeks = new ArrayList();
}
