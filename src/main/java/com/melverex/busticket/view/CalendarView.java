/*
 * Draws a month calendar made of a title band with previous and next arrows, a weekday label row
 * and a 6×7 grid of day cells, and reports taps on selectable days. init builds the Cell grid for
 * the month that is pageIndex steps away from today, marking past days, today and the date held by
 * PublicData. onDraw sets the cell bounds and arrow positions, and onTouchEvent then hit-tests
 * against them. An ACTION_DOWN records the cell or arrow under the finger; the next ACTION_UP
 * either hands that cell to the listener or moves pageIndex, rebuilds the grid and redraws.
 */
package com.melverex.busticket.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.melverex.busticket.R;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.DisplayUtil;

import java.util.Calendar;

/**
 * 日历组件
 * <ul>
 * <li><b>类型：</b>View
 * <li><b>说明：</b>继承View,显示日期信息,功能：1,选择当月/跨月/跨年任意日期 <br>
 * 2,当前日期标记
 * </ul>
 */
public class CalendarView extends View {

    /**
     * 标题文字大小,单位dp
     **/
    private static final int TEXT_DATE_TITLE_SIZE = 18;
    /**
     * 日历标题栏高度
     **/
    private static final int TITLE_H_DP = 50;
    /**
     * 列数,每周7天,固定7;
     **/
    private static final int CELL_COLS = 7;
    /**
     * 行数,固定6;
     **/
    private static final int CELL_ROWS = 6;
    /**
     * 星期中文字符
     **/
    private static final String[] WEEK_STR = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * 日历主体与标题间距，单位dp
     **/
    private static final int CALENDAR_SPACE = 20;
    /**
     * 日历单元格宽度
     **/
    private int cellWidth = 0;
    /**
     * 日历单元格高度
     **/
    private int cellHeight = 0;
    /**
     * 日历主体X方向偏移量
     **/
    private int offsetX = 0;
    /**
     * 日历主体y方向偏移量
     **/
    private int offsetY = 0;
    private static final int OFFSET_Y = 50;
    /**
     * 相对当前月份的翻页偏移
     **/
    private static int pageIndex = 0;
    /**
     * 保存当前选择目标
     **/
    private static int targetIndex = -1;
    /**
     * 今天所在单元格索引
     **/
    private int currentIndex = -1;
    /**
     * target的默认字符内容
     **/
    private String target = "出发";
    /**
     * 上月图片资源
     **/
    private Bitmap prevImage;
    /**
     * 下月图片资源
     **/
    private Bitmap nextImage;
    /**
     * 按下时选中了日期单元格
     **/
    private boolean touchChange;
    /**
     * 点击事件监听
     **/
    private OnCellTouchListener listener;
    /**
     * Preferred size for onMeasure when the parent does not fix it. w is the screen width and h is
     * the height computed in the constructor; onDraw declares locals with the same names for the
     * cell size.
     */
    private int w;
    private int h;
    /**
     * Also the margin added on every side of each arrow icon to enlarge its touch area, and the
     * arrows' inset from the view edges.
     */
    private int buttonSize;//图标尺寸
    /**
     * Arrow icon positions are written by onDraw and read by onTouchEvent for hit-testing, so they
     * stay 0 until the first draw.
     */
    private int prevMonthX;
    private int prevMonthY;
    private int nextMonthX;
    private int nextMonthY;
    private int dateTitleX;
    private int dateTitleY;
    /**
     * Pixel size of day-cell text. Each Cell copies it when built, and it also offsets text
     * baselines.
     */
    private int textSize;
    /**
     * Extra height in px added below the grid in the preferred height.
     */
    private int space;
    /**
     * 日历总体Cell
     **/
    private Cell[][] cells;
    private Context context;
    /**
     * Shared by the title, arrows and weekday labels. Its text size stays at the 18 dp title size,
     * while cells use their own paints.
     */
    private Paint paint;
    /**
     * Set on ACTION_DOWN inside the enlarged arrow hit area and cleared on the ACTION_UP that
     * flips the page, or on the next ACTION_DOWN.
     */
    private boolean prevButtonDown;
    /**
     * Same rule as prevButtonDown, for the next-month arrow.
     */
    private boolean nextButtonDown;

    /**
     * The context is cast to Activity to read the display metrics, so the view must be created
     * with an Activity context. init runs last because each Cell reads textSize when it is built.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // Text size for day cells comes from the calendarTextSize attribute, defaulting to 12 px.
        textSize = a.getDimensionPixelSize(R.styleable.CalendarView_calendarTextSize, 12);
        a.recycle();
        space = DisplayUtil.dip2px(context, CALENDAR_SPACE);

        // Six rows by seven columns, matching the rows read from MonthDisplayHelper.
        cells = new Cell[CELL_ROWS][CELL_COLS];
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.LEFT);
        paint.setColor(0xFF7F7F7F);
        paint.setTextSize(DisplayUtil.dip2px(context, TEXT_DATE_TITLE_SIZE));
        paint.setStyle(Style.FILL);

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);

        w = outMetrics.widthPixels;
        // Preferred height is the screen width rounded down to a multiple of seven, which is the
        // room for seven rows of square cells including the weekday row, plus the title band and
        // spacing. For example, 1080 px gives 1080 / 7 * 7 = 1078 px, plus 50 dp and 20 dp.
        h = outMetrics.widthPixels / CELL_COLS * CELL_COLS
                + DisplayUtil.dip2px(getContext(), TITLE_H_DP) + space;
        prevImage = BitmapFactory.decodeResource(getResources(),
                R.mipmap.left);
        nextImage = BitmapFactory.decodeResource(getResources(),
                R.mipmap.right);
        buttonSize = DisplayUtil.dip2px(getContext(), 15);

        init();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout follows the actual view width, not the screen width. The title band is 50 dp high
        // and each cell is square with side getWidth() / 7, so 1080 px gives 154 px cells.
        int mw = getWidth();
        int mh = DisplayUtil.dip2px(getContext(), TITLE_H_DP);
        //偏移量
        int offsetYL = 0;
        // These locals shadow the w and h fields and hold the cell width and height.
        int w = mw / CELL_COLS;
        int h = mw / CELL_COLS;

        paint.setStrokeWidth(1);

        // Positions are stored in fields so that touches are tested against where the icons were
        // last drawn. Each icon is centered vertically in the title band.
        prevMonthX = buttonSize;
        prevMonthY = mh / 2 + offsetYL - prevImage.getHeight() / 2;

        nextMonthX = getWidth() - nextImage.getWidth() - buttonSize;
        nextMonthY = mh / 2 + offsetYL - nextImage.getHeight() / 2;
        canvas.drawBitmap(prevImage, prevMonthX,
                prevMonthY, paint);
        canvas.drawBitmap(nextImage,
                nextMonthX, nextMonthY
                , paint);

        // cells[0][0] carries the shown month's year and month even when its digit belongs to the
        // previous month, because init builds outside-month cells with the helper's year and
        // month. Calendar months start at 0, hence the +1.
        String dateTitle = cells[0][0].year + "年" + (cells[0][0].month + 1) + "月";
        paint.setColor(Color.BLACK);
        Rect b = new Rect();
        paint.getTextBounds(dateTitle, 0, dateTitle.length(), b);
        // The baseline is offset by half the cell text size to roughly center the title in the
        // band.
        int ty = textSize;
        canvas.drawText(dateTitle,
                getWidth() / 2 - b.width() / 2,
                mh / 2 + offsetYL + ty / 2,
                paint);

        paint.setColor(getResources().getColor(R.color.text_dark));
        for (int i = 0; i < CELL_COLS; i++) {
            String tag = getWeekStr(i);
            Rect bound = new Rect();
            paint.getTextBounds(tag, 0, tag.length(), bound);
            // Centers each weekday label in its column; the labels sit in grid row 0, a third of a
            // cell below the title band.
            int tx = i * w + w / 2 - bound.width() / 2;
            ty = textSize;

            canvas.drawText(tag, tx,
                    mh + h / 3 + offsetYL + ty / 2,
                    paint);
        }
        // 第一行为星期标题,日期从标题下一行开始
        for (int i = 0; i < CELL_ROWS; i++) {
            for (int j = 0; j < CELL_COLS; j++) {
                // Bounds are recomputed on every draw from the current width, and this is the only
                // place they are set, so a newly built Cell has no bound until the next draw. Day
                // row i occupies grid row i + 1 because grid row 0 holds the weekday labels.
                cells[i][j].setBound(new Rect(w * j, mh + offsetYL + h * (i + 1), (j + 1) * w,
                        mh + offsetYL + h * (i + 2)));
                cells[i][j].draw(canvas);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 根据翻页状态初始化当前月份的日期单元格
     */
    private void init() {
        // Clearing targetIndex lets the loop below mark the PublicData date if it falls on this
        // page, and drops any selection made on another page.
        targetIndex = -1;
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);//系统月份从0开始
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // With this constructor MonthDisplayHelper starts weeks on Sunday, matching WEEK_STR.
        // pageIndex is applied one month at a time, so pageIndex 2 from November yields January of
        // the next year.
        MonthDisplayHelper helper = new MonthDisplayHelper(nowYear, nowMonth);
        if (pageIndex > 0) {
            for (int i = 0; i < pageIndex; i++) {
                helper.nextMonth();
            }
        } else if (pageIndex < 0) {
            for (int i = 0; i > pageIndex; i--) {
                helper.previousMonth();
            }
        }
        for (int i = 0; i < CELL_ROWS; i++) {
            // Each row gives seven digits; leading and trailing ones belong to the adjacent months
            // and become OUTDATE below.
            int[] days = helper.getDigitsForRow(i);
            for (int j = 0; j < days.length; j++) {
                if (helper.isWithinCurrentMonth(i, j)) {
                    // A day is past when the shown month is before today's month, or is today's
                    // month with a smaller day. Past days become OUTDATE and cannot be tapped, so
                    // every day on a page before the current month is OUTDATE.
                    if (nowYear > helper.getYear() || (nowYear == helper.getYear() && nowMonth > helper.getMonth())
                            || (nowYear == helper.getYear() && nowMonth == helper.getMonth() && nowDay > days[j])
                            ) {//不应该选择的日期
                        // week is the column plus one, so 1 is Sunday and 7 is Saturday.
                        cells[i][j] = new Cell(helper.getYear(), helper.getMonth(), days[j], j + 1, Cell.OUTDATE);
                    } else {
                        cells[i][j] = new Cell(helper.getYear(), helper.getMonth(), days[j], j + 1, Cell.NORMAL);
                    }
                    if (nowYear == helper.getYear() && nowMonth == helper.getMonth() && nowDay == days[j]) {//当前日期
                        // Indexes encode page, row and column as pageIndex * 100 + row * 10 +
                        // column; page 1, row 2, column 3 gives 123.
                        currentIndex = pageIndex * 100 + i * 10 + j;
                        cells[i][j].setType(Cell.CURRENT);
                    }
                    // Only the first cell matching the PublicData date becomes TARGET. It is
                    // checked after today, so TARGET wins when both fall on the same cell.
                    if (targetIndex == -1 && helper.getYear() == PublicData.getInstance().getYear() && helper.getMonth() == PublicData.getInstance().getMonth() && days[j] == PublicData.getInstance().getDay()) {
                        targetIndex = pageIndex * 100 + i * 10 + j;
                        cells[i][j].setType(Cell.TARGET);
                    }

                } else {
                    // Cells from neighbouring months keep this page's year and month with the
                    // neighbour's day digit, so their date fields do not name a real day.
                    cells[i][j] = new Cell(helper.getYear(), helper.getMonth(), days[j], j + 1, Cell.OUTDATE);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        // 测量规定的模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 测量规格大小（具体大小或父类的大小）
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size. Otherwise the view asks for the screen width plus
        // padding, capped by AT_MOST and used as is for UNSPECIFIED.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = w + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        // 规定好的测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 测量规格大小（具体大小或父类的大小）
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {// 精确尺寸

            result = specSize;
        } else {
            // Same rule as measureWidth, using the preferred height from the constructor.
            result = h + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {// 建议的尺寸大小
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Called on ACTION_UP with the cell chosen on ACTION_DOWN, which was never OUTDATE when
     * pressed.
     */
    public interface OnCellTouchListener {
        /**
         * 点击cell回调
         *
         * @param cell
         */
        void OnTouch(Cell cell);
    }

    public void setOnCellTouchListener(OnCellTouchListener l) {
        listener = l;
    }

    /**
     * One day slot in the grid, drawn according to its type. It is an inner class so it can read
     * the view's textSize, target text and resources.
     */
    public class Cell {

        private Rect bound;
        private Paint paint;
        private int year;
        private int month;

        /**
         * NORMAL is a selectable day, CURRENT is today, TARGET is the chosen date, and OUTDATE is
         * a past or outside-month day that ignores touches.
         */
        public static final int NORMAL = 0;
        public static final int CURRENT = 1;
        public static final int TARGET = 2;
        public static final int OUTDATE = 3;
        /**
         * 日期中数字
         **/
        private int day;
        private int week;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeek() {
            return week;
        }

        public void setBound(Rect bound) {
            this.bound = bound;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 不同状态cell
         **/
        private int type;

        /**
         * Each cell owns a paint sized from textSize at construction, so later textSize changes
         * reach only cells built afterwards.
         */
        public Cell(int year, int month, int day, int week, int type) {
            super();
            this.year = year;
            this.month = month;
            this.day = day;
            this.week = week;
            this.type = type;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Style.FILL);
            paint.setTextAlign(Align.CENTER);
            paint.setTextSize(textSize);

        }

        /**
         * Needs setBound first. TARGET and CURRENT fill the bound with an oval and draw a label
         * instead of the day number; other types draw the digit with text_dark or text_light. The
         * baseline is the center plus half the text size, and the paint color is restored at the
         * end.
         */
        public void draw(Canvas canvas) {
            int oldColor = paint.getColor();
            if (type == TARGET) {
                paint.setColor(getResources().getColor(R.color.theme));
                canvas.drawOval(new RectF(bound), paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(target, bound.centerX(), bound.centerY() + textSize / 2, paint);

            } else if (type == CURRENT) {
                paint.setColor(getResources().getColor(R.color.bg));
                canvas.drawOval(new RectF(bound), paint);
                paint.setColor(Color.BLACK);
                canvas.drawText("今天", bound.centerX(), bound.centerY() + textSize / 2, paint);

            } else {
                if (type == NORMAL) {
                    paint.setColor(getResources().getColor(R.color.text_dark));
                } else if (type == OUTDATE) {
                    paint.setColor(getResources().getColor(R.color.text_light));
                }
                canvas.drawText(day + "", bound.centerX(), bound.centerY() + textSize / 2, paint);
            }
            paint.setColor(oldColor);
        }

        /**
         * Hit test used on ACTION_DOWN. Rect.contains includes the left and top edges but not the
         * right and bottom ones, so adjacent cells never both match.
         */
        public boolean touchBound(int x, int y) {
            return bound.contains(x, y) && type != OUTDATE;
        }

    }

    /**
     * Returning true for every action keeps the gesture with this view, so the ACTION_UP follows
     * the ACTION_DOWN here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that was cancelled before its ACTION_UP leaves no selection behind.
                touchChange = prevButtonDown = nextButtonDown = false;
                // Only non-OUTDATE cells match, so a selection happens only on pages at or after
                // today's month, where pageIndex is not negative.
                for (int i = 0; i < CELL_ROWS; i++) {
                    for (int j = 0; j < CELL_COLS; j++) {
                        if (cells[i][j].touchBound(x, y)) {
                            targetIndex = pageIndex * 100 + i * 10 + j;
                            touchChange = true;
                        }
                    }
                }
                // The hit area is the icon rectangle grown by buttonSize on every side, for
                // example by a 45 px margin at a density of 3.
                if (x < (prevMonthX + prevImage.getWidth()+buttonSize)
                        && x > (prevMonthX - buttonSize)
                        && y < (prevMonthY + prevImage.getHeight()+buttonSize)
                        && y > prevMonthY-buttonSize) {
                    prevButtonDown=true;
                }
                if (x < (nextMonthX + nextImage.getWidth()+buttonSize)
                        && x > (nextMonthX - buttonSize)
                        && y < (nextMonthY + nextImage.getHeight()+buttonSize)
                        && y > (nextMonthY-buttonSize)) {
                    nextButtonDown=true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // A cell press takes precedence over the arrows. The listener fires on release
                // wherever the finger is, decoding the row as (targetIndex / 10) % 10 and the
                // column as targetIndex % 10, so 123 gives row 2, column 3.
                if (touchChange) {
                    touchChange = false;
                    if (listener != null) {
                        listener.OnTouch(cells[(targetIndex / 10) % 10][targetIndex % 10]);
                    }
                } else if (prevButtonDown) {
                    prevButtonDown=false;
                    // Flipping rebuilds every cell for the new page and requests a redraw, which
                    // also gives the new cells their bounds.
                    pageIndex--;
                    init();
                    postInvalidate();
                } else if(nextButtonDown){
                    nextButtonDown=false;
                    pageIndex++;
                    init();
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Indexes outside WEEK_STR get an empty label instead of throwing.
     */
    private String getWeekStr(int i) {
        String msg = "";
        if (i >= 0 && i < WEEK_STR.length) {
            msg = WEEK_STR[i];
        }
        return msg;
    }

    /**
     * 设置默认 target 显示文字
     *
     * @param target
     */
    public void setTaget(String target) {
        // Read when TARGET cells are drawn. The view is not invalidated here, so the change
        // appears on the next draw.
        this.target = target;
    }
}
