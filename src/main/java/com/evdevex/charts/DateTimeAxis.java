/*
 * A chart axis whose values are epoch milliseconds held as doubles. It picks a calendar unit for
 * the tick interval, from years down to milliseconds, and pads the range out to that unit's
 * boundaries. It then walks a Calendar to place the labels, and it works out auto-scroll windows
 * in the same units. calculateDateTimeIntervalType stores the chosen unit in mActualIntervalType,
 * and niceStart, increaseInterval and applyDateRangePadding all switch on that field, so an
 * interval must be worked out before labels or padding are built. Setters store their value and
 * call layoutAxis, and onMinMaxChanged turns the Date bounds into mActualRange.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeDeltaType;
import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeAxis extends RangeAxisBase {

	/**
	 * Null means the bound is unset. The setters compare these by reference, so a distinct but
	 * equal Date still triggers a relayout.
	 */
	Date mMinimum;
	Date mMaximum;
	DateTimeRangePadding mRangePadding = DateTimeRangePadding.Auto;
	/**
	 * The last unit chosen by calculateDateTimeIntervalType; getActualAutoScrollingDeltaType reads
	 * it to resolve an Auto scrolling delta.
	 */
	DateTimeIntervalType mDateTimeIntervalType = DateTimeIntervalType.Auto;
	/**
	 * The unit the caller asked for; Auto lets the interval calculation choose.
	 */
	DateTimeIntervalType mIntervalType = DateTimeIntervalType.Auto;
	/**
	 * The unit that tick stepping, start snapping and padding use. Both the interval calculation
	 * and setIntervalType overwrite it.
	 */
	DateTimeIntervalType mActualIntervalType = DateTimeIntervalType.Auto;
	DateTimeDeltaType mAutoScrollingDeltaType = DateTimeDeltaType.Auto;

	public ObservableArrayList<DateTimeStripLine> getStripLines() {
		// The cast goes through the raw type and is unchecked, so the shared mStripLines list is
		// returned as DateTimeStripLine without its elements being checked.
		return (ObservableArrayList<DateTimeStripLine>) (ObservableArrayList) mStripLines;
	}

	public void setStripLines(
			ObservableArrayList<DateTimeStripLine> stripLines) {
		// A null argument is ignored and the current list stays in place.
		if (stripLines != null) {
			this.mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
			this.mStripLines
					.setOnCollectionChangedListener(stripLinesCollectionChanged);
			// Only the first strip line is invalidated, and only when the new list is non-empty.
			if (this.mStripLines.size() > 0)
				this.mStripLines.get(0).invalidate();
		}
	}

	public Date getMinimum() {
		return mMinimum;
	}

	public void setMinimum(Date mMinimum) {
		if (this.mMinimum != mMinimum) {
			this.mMinimum = mMinimum;
			layoutAxis();
			onMinMaxChanged();
		}
	}

	/*
	 * MaximumValue defines the maximum value for the RangeAxis to render the
	 * series.
	 */
	public Date getMaximum() {
		return mMaximum;
	}

	public void setMaximum(Date mMaximum) {
		if (this.mMaximum != mMaximum) {
			this.mMaximum = mMaximum;
			layoutAxis();
			onMinMaxChanged();

		}
	}

	public void setRangePadding(DateTimeRangePadding mRangePadding) {
		if (this.mRangePadding != mRangePadding) {
			this.mRangePadding = mRangePadding;
			layoutAxis();
		}
	}

	public DateTimeRangePadding getRangePadding() {
		return mRangePadding;
	}

	public DateTimeIntervalType getIntervalType() {
		return mIntervalType;
	}

	public void setIntervalType(DateTimeIntervalType mIntervalType) {
		if (this.mIntervalType != mIntervalType) {
			this.mIntervalType = mIntervalType;
			// An explicit unit takes effect at once. Setting Auto also resets the actual unit to
			// Auto until the next interval calculation.
			mActualIntervalType = mIntervalType;
			layoutAxis();
		}
	}

	public DateTimeDeltaType getAutoScrollingDeltaType() {
		return mAutoScrollingDeltaType;
	}

	public void setAutoScrollingDeltaType(DateTimeDeltaType mAutoScrollingDeltaType) {
		if (this.mAutoScrollingDeltaType != mAutoScrollingDeltaType) {
			this.mAutoScrollingDeltaType = mAutoScrollingDeltaType;
			layoutAxis();
		}
	}

	DateTimeIntervalType getActualIntervalType() {
		return mActualIntervalType;
	}

	@Override
	protected double calculateNiceInterval(DoubleRange range, Size size) {
		return calculateDateTimeIntervalType(range, size);
	}

	/**
	 * Tries units from largest to smallest. For each, it runs the base nice-interval logic over
	 * [0, number of that unit in the range] and keeps the first unit whose interval is at least
	 * one. Example, a 3-hour range: years counts 1 and months counts 1, days is 10,800,000 /
	 * 86,400,000 = 0, and hours is 3, so hours can win.
	 */
	double calculateDateTimeIntervalType(DoubleRange range, Size size) {
		double interval = super.calculateNiceInterval(new DoubleRange(0, getTotalYears((long)range.mStart, (long)range.mEnd)), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Years;
			mDateTimeIntervalType = DateTimeIntervalType.Years;
			return interval;
		}
		interval = super.calculateNiceInterval(new DoubleRange(0, getTotalMonths((long)range.mStart, (long)range.mEnd)), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Months;
			mDateTimeIntervalType = DateTimeIntervalType.Months;
			return interval;
		}
		// The units from days down use integer division of the span, so partial units are dropped;
		// 36 hours gives 1 day.
		long totalTime = (long)range.mDelta;
		interval = super.calculateNiceInterval(new DoubleRange(0, totalTime / (24 * 3600 * 1000)), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Days;
			mDateTimeIntervalType = DateTimeIntervalType.Days;
			return interval;
		}
		interval = super.calculateNiceInterval(new DoubleRange(0, totalTime / (3600 * 1000)), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Hours;
			mDateTimeIntervalType = DateTimeIntervalType.Hours;
			return interval;
		}
		interval = super.calculateNiceInterval(new DoubleRange(0, totalTime / (60 * 1000)), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Minutes;
			mDateTimeIntervalType = DateTimeIntervalType.Minutes;
			return interval;
		}
		interval = super.calculateNiceInterval(new DoubleRange(0, totalTime / 1000), size);
		if (interval >= 1) {
			mActualIntervalType = DateTimeIntervalType.Seconds;
			mDateTimeIntervalType = DateTimeIntervalType.Seconds;
			return interval;
		}
		interval = super.calculateNiceInterval(new DoubleRange(0, totalTime), size);
		mActualIntervalType = DateTimeIntervalType.Milliseconds;
		mDateTimeIntervalType = DateTimeIntervalType.Milliseconds;
		return interval;
	}

	/**
	 * Counts one-month steps from start until it reaches or passes end, so a partial month counts
	 * whole. Jan 15 to Mar 1 steps to Feb 15 and Mar 15, giving 2. An end at or before start gives
	 * 0. It uses the default time zone and loops once per month.
	 */
	private final double getTotalMonths(long start, long end) {
		Calendar s = Calendar.getInstance(), e = Calendar.getInstance();
		s.setTime(new Date(start));
		e.setTime(new Date(end));
		int totalMonths = 0;
		while (e.getTimeInMillis() > s.getTimeInMillis()) {
			totalMonths++;
			s.add(Calendar.MONTH, 1);
		}
		return totalMonths;
	}

	/**
	 * The yearly form of the month count: any part of a year counts as one, and an end at or
	 * before start gives 0.
	 */
	private final double getTotalYears(long start, long end) {
		Calendar s = Calendar.getInstance(), e = Calendar.getInstance();
		s.setTime(new Date(start));
		e.setTime(new Date(end));
		int totalYears = 0;
		while (e.getTimeInMillis() > s.getTimeInMillis()) {
			totalYears++;
			s.add(Calendar.YEAR, 1);
		}
		return totalYears;
	}

	/**
	 * A NaN or non-positive user interval is replaced by the computed one. With a user interval
	 * and an Auto unit, calculateNiceInterval still runs only to set mActualIntervalType, and its
	 * result is discarded.
	 */
	@Override
	protected double calculateActualInterval(DoubleRange range, Size size) {
		if (Double.isNaN(mInterval) || mInterval <= 0)
			return calculateNiceInterval(range, size);
		if (mIntervalType == DateTimeIntervalType.Auto)
			calculateNiceInterval(range, size);
		return mInterval;
	}

	/**
	 * mActualRange is null until a bound has been set. With one bound missing, the base range is
	 * used with the set bound swapped in. Only when both are set is the stored range returned, so
	 * onMinMaxChanged's placeholder values never reach here.
	 */
	@Override
	protected DoubleRange calculateActualRange() {
		if (mActualRange == null) {
			return super.calculateActualRange();
		} else if (mMinimum == null || mMaximum == null) {
			DoubleRange range = super.calculateActualRange();
			if (mMinimum != null) {
				return new DoubleRange(mMinimum.getTime(), range.mEnd);
			} else if (mMaximum != null) {
				return new DoubleRange(range.mStart, mMaximum.getTime());
			}
			return range;
		} else {
			return mActualRange;
		}
	}

	@Override
	protected void calculateVisibleRange(Size size) {
		super.calculateVisibleRange(size);
		// Zoomed in or scrolled: the visible interval is recomputed for the visible range when
		// auto-interval on zoom is enabled, otherwise the full-range interval is kept.
		if (mZoomFactor < 1 || mZoomPosition > 0) {
			if (mInterval == 0 && Double.isNaN(mInterval))
				mVisibleInterval = calculateNiceInterval(mVisibleRange, size);
			else
				mVisibleInterval = mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, size) : mActualInterval;
		} else {
			// Restores an explicit unit, because an earlier nice-interval call may have replaced
			// mActualIntervalType with a computed one.
			if (mIntervalType != DateTimeIntervalType.Auto)
				mActualIntervalType = mIntervalType;
			if (mInterval == 0 && Double.isNaN(mInterval))
				mVisibleInterval = calculateNiceInterval(mVisibleRange, size);
			else
				mVisibleInterval = mActualInterval;
		}
	}

	@Override
	protected void generateVisibleLabels() {
		double start = mVisibleRange.mStart;
		Calendar current = Calendar.getInstance();
		mSmallTickPoints.clear();
		current.setTimeInMillis((long) start);
		// Steps once from the raw start to measure one interval in milliseconds for the minor
		// ticks. For Months or Years this length depends on the calendar position of the start.
		increaseInterval(current);
		double diff = current.getTimeInMillis() - (long) start;
		current.setTimeInMillis((long) start);
		// Snaps the start down to a unit boundary. The snapped point may fall before the visible
		// range; it then gets minor ticks but no label, and stepping continues from there.
		niceStart(current);
		start = current.getTimeInMillis();
		while (start <= mVisibleRange.mEnd) {
			if (mVisibleRange.inside(start)) {
				mVisibleLabels.add(new ChartAxisLabel(start,
						getLabelContent(start)));
				tickPositions.add(start);
			}
			if (mSmallTickRequired)
				addSmallTicksPoint(start, diff);
			increaseInterval(current);
			start = current.getTimeInMillis();
		}
	}

	/**
	 * Fixed-length units add milliseconds and keep fractional intervals, so 1.5 days adds
	 * 129,600,000. Months and Years truncate the interval to a whole number and use Calendar
	 * arithmetic, which follows month lengths. Milliseconds rounds up.
	 */
	private final void increaseInterval(Calendar current) {
		switch (mActualIntervalType) {
		case Auto:
			break;
		case Days:
			current.setTimeInMillis(current.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60 * 60 * 24));
			break;
		case Hours:
			current.setTimeInMillis(current.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60 * 60));
			break;
		case Milliseconds:
			current.add(Calendar.MILLISECOND, (int) Math.ceil(mVisibleInterval));
			break;
		case Minutes:
			current.setTimeInMillis(current.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60));
			break;
		case Months:
			current.add(Calendar.MONTH, (int) mVisibleInterval);
			break;
		case Seconds:
			current.setTimeInMillis(current.getTimeInMillis() + (long) (mVisibleInterval * 1000));
			break;
		case Years:
			current.add(Calendar.YEAR, (int) mVisibleInterval);
			break;
		default:
			break;
		}
	}

	/**
	 * Rounds only the current unit's field down to a multiple of the interval and leaves the
	 * smaller fields as they are. At 14:37 with a 6-hour interval the hour becomes 12, giving
	 * 12:37. Months are zero-based, so May (4) with interval 3 becomes 3 (April).
	 */
	private final void niceStart(Calendar current) {
		switch (mActualIntervalType) {
		case Auto:
			break;
		case Days:
			int day = current.get(Calendar.DAY_OF_MONTH);
			day = (int) ((int) (day/mVisibleInterval)*mVisibleInterval);
			// The day of month can round to 0, for example day 3 with interval 5, so it is clamped
			// to the 1st.
			current.set(Calendar.DAY_OF_MONTH, day > 0 ? day : 1);
			break;
		case Hours:
			int hour = current.get(Calendar.HOUR_OF_DAY);
			hour = (int) ((int) (hour/mVisibleInterval)*mVisibleInterval);
			current.set(Calendar.HOUR_OF_DAY, hour);
			break;
		case Milliseconds:
			int millis = current.get(Calendar.MILLISECOND);
			millis = (int) ((int) (millis/mVisibleInterval)*mVisibleInterval);
			current.set(Calendar.MILLISECOND, millis);
			break;
		case Minutes:
			int minute = current.get(Calendar.MINUTE);
			minute = (int) ((int) (minute/mVisibleInterval)*mVisibleInterval);
			current.set(Calendar.MINUTE, minute);
			break;
		case Months:
			int month = current.get(Calendar.MONTH);
			month = (int) ((int) (month/mVisibleInterval)*mVisibleInterval);
			current.set(Calendar.MONTH, month > 0? month : 0);
			break;
		case Seconds:
			int seconds = current.get(Calendar.SECOND);
			seconds = (int) ((int) (seconds/mVisibleInterval)*mVisibleInterval);
			current.set(Calendar.SECOND, seconds);
			break;
		case Years:
			int year = current.get(Calendar.YEAR);
			year = (int) ((int) (year/mVisibleInterval)*mVisibleInterval);
			// Year 2023 with interval 5 becomes 2020, and a result of zero or less is clamped to
			// year 1.
			current.set(Calendar.YEAR, year > 0? year : 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected Object getLabelContent(double val) {
		// When the label style gives no pattern, a day/month/year pattern is used. A new formatter
		// is built for each label, using the default locale and time zone.
		String labelFormat = mLabelStyle.getLabelFormat();
		if (labelFormat == null)
			labelFormat = "dd/MMM/yyyy";
		SimpleDateFormat format = new SimpleDateFormat(labelFormat);
		return format.format(new Date((long) val));
	}

	private final void onMinMaxChanged() {
		// Unset bounds become extreme placeholder values. calculateActualRange ignores this range
		// whenever either bound is null, so the placeholders do not reach it.
		double start = mMinimum != null ? mMinimum.getTime() : Double.MIN_VALUE;
		double end = mMaximum != null ? mMaximum.getTime() : Double.MAX_VALUE;
		this.mActualRange = new DoubleRange(start, end, true);
		layoutAxis();
	}

	/**
	 * With no bounds set, padding applies to both ends. With both set, the range is left exactly
	 * as given. With one set, only the free end takes the padded value; for example, a set minimum
	 * keeps the original start and takes the padded end.
	 */
	@Override
	protected DoubleRange applyRangePadding(DoubleRange doubleRange, double interval) {
		if ((mMinimum == null && mMaximum == null)) {
			return applyDateRangePadding(doubleRange, interval);
		} else if (mMinimum != null && mMaximum != null) {
			return doubleRange;
		} else {
			DoubleRange range = applyDateRangePadding(doubleRange, interval);
			return mMinimum != null ? new DoubleRange(doubleRange.mStart,
					range.mEnd) : new DoubleRange(range.mStart, doubleRange.mEnd);
		}
	}

	private final DoubleRange applyDateRangePadding(DoubleRange doubleRange, double interval) {
		Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
		start.setTimeInMillis((long) doubleRange.mStart);
		end.setTimeInMillis((long) doubleRange.mEnd);
		// Only Round and Additional pad; any other mode, or an Auto unit, returns the range
		// unchanged.
		if (mRangePadding == DateTimeRangePadding.Round
				|| mRangePadding == DateTimeRangePadding.Additional) {
			switch (mActualIntervalType) {
			case Auto:
				break;
			case Days:
				return applyRangePaddingForDays(interval, start, end);
			case Hours:
				return applyRangePaddingForHours(interval, start, end);
			case Milliseconds:
				return applyRangePaddingForMillis(interval, start, end);
			case Minutes:
				return applyRangePaddingForMinutes(interval, start, end);
			case Months:
				return applyRangePaddingForMonths(interval, start, end);
			case Seconds:
				return applyRangePaddingForSeconds(interval, start, end);
			case Years:
				return applyRangePaddingForYears(interval, start, end);
			default:
				break;
			}
		}
		
		return doubleRange;
	}

	private DoubleRange applyRangePaddingForMillis(double interval, Calendar start,
			Calendar end) {
		// The offset is the start's milliseconds modulo the interval: 730 with interval 250 gives
		// 730 - 500 = 230. The start moves back 230 ms, and the end moves forward by the same
		// amount. Additional then widens each side by one more interval.
		int millis = start.get(Calendar.MILLISECOND);
		millis = millis
				- (int) ((int) ((millis) / interval) * interval);
		start.add(Calendar.MILLISECOND, -millis);
		end.add(Calendar.MILLISECOND, millis);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.MILLISECOND, (int) -interval);
			end.add(Calendar.MILLISECOND, (int) interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForSeconds(double interval, Calendar start, Calendar end) {
		int seconds = start.get(Calendar.SECOND);
		seconds = seconds - (int) ((int) (seconds / interval) * interval);
		start.add(Calendar.SECOND, -seconds);
		end.add(Calendar.SECOND, seconds);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.SECOND, (int) -interval);
			end.add(Calendar.SECOND,(int)interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForMinutes(double interval, Calendar start, Calendar end) {
		int minute = start.get(Calendar.MINUTE);
		// Same modulo shift on minutes. The seconds are also set to 0 at the start and 59 at the
		// end, and milliseconds are left alone.
		minute = minute - (int) ((int) (minute / interval) * interval);
		start.add(Calendar.MINUTE, -minute);
		start.set(Calendar.SECOND, 0);
		end.add(Calendar.MINUTE, minute);
		end.set(Calendar.SECOND, 59);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.MINUTE, (int) -interval);
			end.add(Calendar.MINUTE, (int) interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForHours(double interval, Calendar start, Calendar end) {
		int hour = start.get(Calendar.HOUR_OF_DAY);
		// Same modulo shift on hours. The start is set to the top of its hour and the end to
		// minute and second 59.
		hour = hour - (int) ((int) (hour / interval) * interval);
		start.add(Calendar.HOUR, -hour);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		end.add(Calendar.HOUR, hour);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.HOUR, (int) -interval);
			end.add(Calendar.HOUR, (int) interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForDays(double interval, Calendar start, Calendar end) {
		int day = start.get(Calendar.DAY_OF_MONTH);
		int niceDay = (int) ((int) (day / interval) * interval);
		// The nice day is clamped to at least 1 because days start at 1. Day 3 with interval 7
		// gives nice day 0, clamped to 1, so a 2-day shift to the 1st. Day 15 with interval 7
		// gives 14, so a 1-day shift.
		day = day - (niceDay > 0 ? niceDay : 1);
		start.add(Calendar.DAY_OF_YEAR, -day);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		end.add(Calendar.DAY_OF_YEAR, day);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.DAY_OF_YEAR, (int) -interval);
			end.add(Calendar.DAY_OF_YEAR, (int) interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForMonths(double interval, Calendar start,
			Calendar end) {
		int month = start.get(Calendar.MONTH);
		// Months are zero-based: August (7) with interval 3 rounds to 6, so both ends shift by one
		// month. The start then moves to 00:00:00 on the 1st. The end moves to the last day of
		// whichever month it lands in, at 23:59:59.
		int niceMonth = (int) ((int) (month / interval) * interval);
		month = month - niceMonth;
		start.add(Calendar.MONTH, -month);
		end.add(Calendar.MONTH, month);
		start.set(Calendar.DATE, 1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		end.set(Calendar.DATE, end.getActualMaximum(Calendar.DATE));
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		if (mRangePadding == DateTimeRangePadding.Additional) {
			start.add(Calendar.MONTH, (int) -interval);
			end.add(Calendar.MONTH, (int) interval);
		}
		return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	private DoubleRange applyRangePaddingForYears(double interval, Calendar start, Calendar end) {
		final int year = start.get(Calendar.YEAR);
		// The start year is floored to a multiple of the interval, and the end year is pushed
		// forward by the same offset: 2023 to 2024 with interval 5 becomes 2020 to 2027. Both
		// years are clamped to at least 1.
		int startYear = (int) ((int) (year / interval) * interval);
		int lastYear = end.get(Calendar.YEAR) + (year - startYear);
		if (startYear <= 0)
			startYear = 1;
		if (lastYear <= 0)
			lastYear = 1;
		if (mRangePadding == DateTimeRangePadding.Round) {
			return new DoubleRange(new GregorianCalendar(startYear, Calendar.JANUARY,
					1, 0, 0, 0).getTimeInMillis(), new GregorianCalendar(
					lastYear, Calendar.DECEMBER, 31, 23, 59, 59)
					.getTimeInMillis());
		} else {
			// Only Additional reaches here, because applyDateRangePadding calls this only for
			// Round or Additional; it widens the range by the interval in years on each side.
			return new DoubleRange(new GregorianCalendar(startYear - (int) interval,
					Calendar.JANUARY, 1, 0, 0, 0).getTimeInMillis(),
					new GregorianCalendar(lastYear + (int) interval,
							Calendar.DECEMBER, 31, 23, 59, 59)
							.getTimeInMillis());
		}
	}

	@Override
	DoubleRange addDefaultRange(Double min) {
		// The default range spans one day, 86,400,000 ms, from the given minimum.
		return new DoubleRange(min, min + (1000*60*60*24));
	}
	
	/**
	 * Resolves Auto by running the interval calculation over mActualRange and mAvailableSize, then
	 * stores the result. After that the delta type is no longer Auto, so later range changes do
	 * not re-resolve it. The calculation also overwrites mActualIntervalType.
	 */
	private DateTimeDeltaType getActualAutoScrollingDeltaType() {
		if (mAutoScrollingDeltaType == DateTimeDeltaType.Auto) {
			calculateDateTimeIntervalType(mActualRange, mAvailableSize);
			switch (mDateTimeIntervalType) {
			case Days:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Days;
			case Hours:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Hours;
			case Milliseconds:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Milliseconds;
			case Minutes:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Minutes;
			case Months:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Months;
			case Seconds:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Seconds;
			case Years:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Years;
			default:
				return mAutoScrollingDeltaType = DateTimeDeltaType.Auto;
			}
		} else
			return mAutoScrollingDeltaType;
	}

	@Override
	double getAutoScrollingDeltaStart(DoubleRange actualRange) {
		// The window starts the delta before the end of the range. Fixed units subtract
		// milliseconds: Days with a delta of 2 subtracts 172,800,000. Months and Years step back
		// on a calendar from the end of the mActualRange field, truncating the delta to whole
		// units. An Auto result gives NaN.
		switch (getActualAutoScrollingDeltaType()) {
		case Days:
			return actualRange.mEnd - mAutoScrollingDelta * 1000 * 60 * 60 * 24;
		case Hours:
			return actualRange.mEnd - mAutoScrollingDelta * 1000 * 60 * 60;
		case Minutes:
			return actualRange.mEnd - mAutoScrollingDelta * 1000 * 60;
		case Milliseconds:
			return actualRange.mEnd - Math.ceil(mAutoScrollingDelta);
		case Months:
			Calendar c = new GregorianCalendar();
			c.setTimeInMillis((long)mActualRange.mEnd);
			c.add(Calendar.MONTH, (int) -mAutoScrollingDelta);
			return c.getTimeInMillis();
		case Seconds:
			return actualRange.mEnd - mAutoScrollingDelta * 1000;
		case Years:
			c = new GregorianCalendar();
			c.setTimeInMillis((long)mActualRange.mEnd);
			c.add(Calendar.YEAR, (int) -mAutoScrollingDelta);
			return c.getTimeInMillis();
		default:
			break;
		}
		return Double.NaN;
	}

}
