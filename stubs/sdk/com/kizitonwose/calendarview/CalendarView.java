/*
 * Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.CalendarView), with only
 * the members the app calls: a small working month calendar. It is a horizontal RecyclerView that
 * pages one month at a time; each month is a grid of 6 weeks of 7 days starting on the first day of
 * the week given to setup. Days of the neighbouring months fill the grid's edges with their own
 * owner. Each day cell is inflated from the layout named by the XML attribute
 * app:cv_dayViewResource (an attr the app declares) and bound through dayBinder.
 */
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CalendarView extends RecyclerView {
    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private final int dayViewResource;
    private final LinearLayoutManager monthLayoutManager;
    private final List<YearMonth> months = new ArrayList<>();
    private DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
    private DayBinder<?> dayBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;
    private YearMonth lastNotifiedMonth;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayViewResource = readDayViewResource(attrs);
        monthLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        // A month laid out while the view was still 0 high (a scroll before the first layout) would
        // otherwise keep that height under wrap_content.
        monthLayoutManager.setMeasurementCacheEnabled(false);
        setLayoutManager(monthLayoutManager);
        // Rebinding a day in place, without a change animation.
        setItemAnimator(null);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyMonthScrollIfChanged();
                }
            }
        });
    }

    /** The attribute is read by name, so the stand-in needs no resources of its own. */
    private static int readDayViewResource(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        return 0;
    }

    public DayBinder<?> getDayBinder() {
        return dayBinder;
    }

    /** Set it before setup. */
    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = dayBinder;
    }

    public Function1<CalendarMonth, Unit> getMonthScrollListener() {
        return monthScrollListener;
    }

    /** Called with the month shown once a scroll settles on a month other than the last one. */
    public void setMonthScrollListener(Function1<CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    /** Shows the months startMonth to endMonth, both included. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        if (endMonth.isBefore(startMonth)) {
            throw new IllegalArgumentException("endMonth " + endMonth + " is before startMonth " + startMonth);
        }
        months.clear();
        for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
            months.add(month);
        }
        this.firstDayOfWeek = firstDayOfWeek;
        lastNotifiedMonth = null;
        setAdapter(new MonthAdapter());
    }

    /** A month outside the set-up range is ignored. */
    public void scrollToMonth(YearMonth month) {
        int position = months.indexOf(month);
        if (position >= 0) {
            monthLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /** A month outside the set-up range is ignored. */
    public void smoothScrollToMonth(YearMonth month) {
        int position = months.indexOf(month);
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }

    /** Rebinds the cells showing the date, in its own month and as an edge day of the next or previous one. */
    public void notifyDateChanged(LocalDate date) {
        YearMonth month = YearMonth.from(date);
        for (YearMonth shown : new YearMonth[] {month.minusMonths(1), month, month.plusMonths(1)}) {
            int position = months.indexOf(shown);
            if (position >= 0) {
                getAdapter().notifyItemChanged(position, date);
            }
        }
    }

    /** The first month wholly on screen, else the first partly on screen, else null. */
    public CalendarMonth findFirstVisibleMonth() {
        int position = monthLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = monthLayoutManager.findFirstVisibleItemPosition();
        }
        return position == NO_POSITION || position >= months.size()
                ? null : new CalendarMonth(months.get(position));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A jump by scrollToMonth shows its month at the next layout.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(this::notifyMonthScrollIfChanged);
        }
    }

    private void notifyMonthScrollIfChanged() {
        CalendarMonth month = findFirstVisibleMonth();
        if (month == null || month.getYearMonth().equals(lastNotifiedMonth)) {
            return;
        }
        lastNotifiedMonth = month.getYearMonth();
        if (monthScrollListener != null) {
            monthScrollListener.invoke(month);
        }
    }

    private static final class MonthHolder extends ViewHolder {
        final ViewContainer[] containers = new ViewContainer[WEEKS * DAYS_IN_WEEK];

        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    private final class MonthAdapter extends Adapter<MonthHolder> {
        @Override
        public int getItemCount() {
            return months.size();
        }

        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (dayBinder == null) {
                throw new IllegalStateException("CalendarView: dayBinder is not set");
            }
            if (dayViewResource == 0) {
                throw new IllegalStateException("CalendarView: app:cv_dayViewResource is not set");
            }
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            MonthHolder holder = new MonthHolder(page);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            for (int week = 0; week < WEEKS; week++) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int day = 0; day < DAYS_IN_WEEK; day++) {
                    View dayView = inflater.inflate(dayViewResource, row, false);
                    // Seven equal columns; the cell's height is its layout's own.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dayView.getLayoutParams();
                    params.width = 0;
                    params.weight = 1;
                    row.addView(dayView, params);
                    holder.containers[week * DAYS_IN_WEEK + day] = dayBinder.create(dayView);
                }
                page.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            bindDays(holder, position, null);
        }

        /** A payload from notifyDateChanged rebinds only the cells of those dates. */
        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position, @NonNull List<Object> payloads) {
            bindDays(holder, position, payloads.isEmpty() ? null : payloads);
        }

        @SuppressWarnings("unchecked")
        private void bindDays(MonthHolder holder, int position, List<Object> onlyDates) {
            DayBinder<ViewContainer> binder = (DayBinder<ViewContainer>) dayBinder;
            YearMonth month = months.get(position);
            LocalDate first = month.atDay(1);
            int leading = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
            LocalDate date = first.minusDays(leading);
            for (ViewContainer container : holder.containers) {
                if (onlyDates == null || onlyDates.contains(date)) {
                    YearMonth dateMonth = YearMonth.from(date);
                    DayOwner owner = dateMonth.isBefore(month) ? DayOwner.PREVIOUS_MONTH
                            : dateMonth.isAfter(month) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                    binder.bind(container, new CalendarDay(date, owner));
                }
                date = date.plusDays(1);
            }
        }
    }
}
