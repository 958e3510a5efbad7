/*
 * Lists the stored alarm clocks and opens NewClockActivity to add one or edit one. The database is
 * opened before the list is first loaded. queryDB fills the adapter and refreshes each clock's
 * today flag. Every return from NewClockActivity reloads the list from the database and switches
 * between the list and the empty add-clock panel, and adding is refused once four clocks are
 * stored.
 */
package clock.hdd.com.alarmclock.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.adapter.ClockAdapter;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private RecyclerView listView;

    private List<AlarmClock> list = new ArrayList<>();

    private ClockAdapter clockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DBUtil.getInstance().createDB(this);
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.list_item);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new SpacesItemDecoration(20));
        findViewById(R.id.text_add).setOnClickListener(this);
        findViewById(R.id.layout_add).setOnClickListener(this);
        // Tapping an item hands its id to NewClockActivity under "cId" so that screen edits that
        // clock; it uses request code 0, the same as adding.
        clockAdapter = new ClockAdapter(this, new ClockAdapter.OnTextViewClickListener() {
            @Override
            public void dumpActivity(int cId) {
                Intent intent = new Intent(MainActivity.this,NewClockActivity.class);
                intent.putExtra("cId",cId);
                startActivityForResult(intent,0);
            }
        });
        listView.setAdapter(clockAdapter);
        queryDB();

    }

    /**
     * With at least one clock, the list replaces the add-clock panel; with zero clocks nothing is
     * shown or hidden here and the adapter is left unfilled.
     */
    private void queryDB() {
        List<AlarmClock> list = DBUtil.getInstance().queryAll();
        if (list.size() > 0) {
            clockAdapter.setClockList(list);
            findViewById(R.id.layout_add_clock).setVisibility(View.GONE);
            findViewById(R.id.list_item).setVisibility(View.VISIBLE);
            // Each clock's notToday flag is recomputed from its week field on every load and
            // written back to the database: "1" when ringsToday is true for it, "0" otherwise.
            for (int i=0;i<list.size();i++) {
                AlarmClock alarmClock = list.get(i);
                if (ringsToday(alarmClock.getcWeek())) {
                    alarmClock.setNotToday("1");
                }else{
                    alarmClock.setNotToday("0");
                }
                DBUtil.getInstance().updateById(alarmClock);
            }
        }
    }

    /**
     * Both registered views, the add text and the add layout, land here, so no id switch is
     * needed; the count is read fresh from the database, and with four or more clocks a toast is
     * shown instead of opening the editor.
     */
    @Override
    public void onClick(View view) {
            if (DBUtil.getInstance().queryAll().size() >=4){
                Toast.makeText(this, getResources().getString(R.string.text_most_clocks), Toast.LENGTH_SHORT).show();
            }else{
                startActivityForResult(new Intent(this,NewClockActivity.class),0);
            }

    }

    /**
     * requestCode and resultCode are not checked, so any return, saved or cancelled, reloads all
     * clocks. The list is shown first and hidden again only when the reload finds zero clocks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        findViewById(R.id.layout_add_clock).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        List<AlarmClock> alarmClocks = DBUtil.getInstance().queryAll();
        clockAdapter.setClockList(alarmClocks);
        if (alarmClocks.size() == 0) {
            findViewById(R.id.layout_add_clock).setVisibility(View.VISIBLE);
            findViewById(R.id.list_item).setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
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
     * Pads each item by the same number of pixels on the left, right and bottom; with the 20
     * passed above, items sit 20 pixels apart and the first also gets 20 above it.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }
}
