/*
 * Draws an animated backdrop for a RelativeLayout by painting every frame by hand: five cloud and
 * dot bitmaps bob vertically, two gradient circles sit in the middle, one ball swings along an
 * arc, three decorations pulse in size and a field of small dots fades out and back in. All
 * geometry is stored as ratios of the view width in static parameter tables and turned into pixels
 * at draw time, using the size that onSizeChanged records. onDraw measures elapsed time from its
 * first frame and takes the remainder over each animation's period to get a 0-to-1 progress. It
 * passes each progress through a rise-and-fall helper, calls the draw helpers in a fixed
 * back-to-front order, and then invalidates itself to get the next frame. Bitmaps are decoded once
 * in the constructor, and the helpers share one RectF and three Paints rather than allocating on
 * every call.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;

import java.util.Random;

/**
 * 游戏明星-准备好的背景
 */
public class PlayStarArchiveBgView extends RelativeLayout {

    /**
     *云动画 每个动画的时间
     */
    private static final int CLOUD_ANIM_ANIM_ONE_TIME = 6012;
    /**
     * 云动画动画的距离（相对于屏幕的宽度)
     */
    private static final float CLOUD_ANIM_DIS_RATIO = -0.0533f;

    /**
     * 转动动画 需要的时间 一个动画的时间
     */
    private static final int TRAN_ANIM_ANIM_ONE_TIME = 6000;

    /**
     * 圆圈动画 需要 的时间 一个动画的时间
     */
    private static final int CIRCLE_BALL_ANIM_ANIM_ONE_TIME = 5000;

    /**
     * 变大缩小 圆圈动画的 时间 一个动画的时间
     */
    private static final int SCALE_ANIM_ANIM_ONE_TIME = 2000;

    /*************************************************************************************************/
    // Start-----需要修改 时可以修改这些参数

    /**
     * 云朵动画每个 背景参数
     */
    private static final CloudBgParams[] CLOUD_BG_PARAMSES = {
            // 左边小云朵
            new CloudBgParams(R.drawable.play_arch_cloud_small_left, 0.3746f, 0.4826f, 0f, 0.1333f, 3560),
            // 右边小云朵
            new CloudBgParams(R.drawable.play_arch_cloud_small_right, 0.3746f, 0.4826f, 0.6253f, 0.1333f, 2400),
            // 大云朵
            new CloudBgParams(R.drawable.play_arch_cloud_big, 1f, 0.6933f, 0f, 0f, 3600),
            // 右边红点
            new CloudBgParams(R.drawable.play_arch_cloud_small_red, 0.212f, 0.212f, 0.6906f, 0.3306f, 0),
            // 左边蓝点
            new CloudBgParams(R.drawable.play_arch_cloud_small_blue, 0.1933f, 0.1933f, 0.0639f, 0.3679f, 400)};

    /**
     * 圆圈每个 背景参数
     */
    private static final CircleParams[] CIRCLE_PARAMSES = {
            // 外面的圆
            new CircleParams(0.5933f, 0.3306f, new int[]{Color.parseColor("#995E209A"), Color.parseColor("#9918174C")}),
            // 里面的圆
            new CircleParams(0.5787f, 0.36f, new int[]{Color.parseColor("#161646"), Color.parseColor("#161646")}),};

    /**
     * 每个圆圈动画的 背景参数
     */
    private static final CircleBallParams[] CIRCLE_BALL_PARAMSES = {
            new CircleBallParams(0.5f, 0.9387f, 0.5787f, -125, -115),
    };

    /**
     * 每个圆圈动画的 背景参数(变大缩小)
     */
    private static final ScaleParams[] SCALE_PARAMSES = {
            new ScaleParams(R.drawable.play_star_arch_decor_yellow, 0.144f, 0.2853f),
            new ScaleParams(R.drawable.play_star_arch_decor_yellow, 0.752f, 0.4906f),
            new ScaleParams(R.drawable.play_star_arch_decor_blue_star, 0.1333f, 0.64f),
    };

    /**
     * 星星点 围绕中点上半部分 移动的区域
     */
    private static final float STAR_UP_RATIO = 0.84f;

    /**
     * 星星点颜色
     */
    private static final int STAR_COLOR = 0xe6ffffff;

    /**
     * 星星点的总个数
     */
    private static final int STAR_COUNT = 170 / 2;

    /**
     * 上半部分星星点的个数
     */
    private static final int STAR_UP_COUNT = 30 / 2;
    // End-----需要修改 时可以修改这些参数
    /*************************************************************************************************/


    /**
     * 每个云朵的图片
     */
    private Bitmap[] mCloudBitmaps = new Bitmap[CLOUD_BG_PARAMSES.length];

    /**
     * 圆圈上小球的图片
     */
    private Bitmap[] mCircleBallBitmaps = new Bitmap[1];


    /**
     * 每个圆环上的装饰图片
     */
    private Bitmap[] mScaleBitmaps = new Bitmap[SCALE_PARAMSES.length];


    /**
     * 每个 转动的前景文件 图片
     */
    private Bitmap[] mTransitionBitmaps = new Bitmap[1];

    /**
     * View size in pixels, copied in onSizeChanged and zero until the first layout; every draw
     * helper multiplies its ratios by mWidth, and mHeight is read only when placing the lower
     * stars.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Wall-clock time of the first onDraw call; 0 means not yet started, and every animation phase
     * is measured from it.
     */
    private long mStartCloudAnimT;

    private Paint mBitmapPaint;
    private Paint mCirclePaint;
    private Paint mStarPaint;

    /**
     * Peak vertical offset for the bobbing clouds, -5.33% of the width, so they rise; e.g. a view
     * 1080 px wide gives about -57.6 px.
     */
    private float mCloudAnimDis;
    /**
     * Scratch rectangle reused by every draw helper; each one sets all four edges before drawing,
     * so no edge carries over between calls.
     */
    private RectF mRectF = new RectF();

    /**
     * 星星点
     */
    private StarPoint[] mStarPoints;

    /**
     * 星星点半径
     */
    private float mStarRadius;


    public PlayStarArchiveBgView(Context context) {
        this(context, null);
    }

    public PlayStarArchiveBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarArchiveBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // RelativeLayout is a ViewGroup, which skips onDraw by default; clearing this flag lets
        // the custom drawing run.
        setWillNotDraw(false);
        // Bitmaps can be decoded before any size is known because their placement is computed only
        // at draw time.
        initBitmap(context);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mStarPaint = new Paint();
        mStarPaint.setAntiAlias(true);

    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initBitmap(Context context) {
        Resources resources = context.getResources();
        for (int i = 0; i < CLOUD_BG_PARAMSES.length; i++) {
            // One bitmap per cloud table entry, kept in the same index order that onDraw and the
            // cloud draw helpers read.
            mCloudBitmaps[i] = BitmapFactory.decodeResource(resources, CLOUD_BG_PARAMSES[i].resID);
        }

        mCircleBallBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.play_arch_ball1);

        for (int i = 0; i < mScaleBitmaps.length; i++) {
            // Entries 0 and 1 of the scale table name the same drawable, so the second slot reuses
            // the first decoded bitmap instead of decoding it again; this relies on slot 0 having
            // been filled on the previous pass of the loop.
            if (i == 1) {
                mScaleBitmaps[1] = mScaleBitmaps[0];
            } else {
                mScaleBitmaps[i] = BitmapFactory.decodeResource(resources, SCALE_PARAMSES[i].resID);
            }

        }
        // The radius is a whole pixel count, since getDimensionPixelOffset truncates the
        // dimension.
        mStarRadius = resources.getDimensionPixelOffset(R.dimen.dp_0_5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Recomputed on each size change so the bob amplitude follows the current width.
        mCloudAnimDis = mWidth * CLOUD_ANIM_DIS_RATIO;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long currentTime = System.currentTimeMillis();

        // The first frame anchors the clock, so every animation starts at phase 0 on the first
        // frame that is drawn.
        if (mStartCloudAnimT == 0) {
            mStartCloudAnimT = currentTime;
        }

        long animT = currentTime - mStartCloudAnimT;

        // Each cloud entry has its own start delay: until the delay has passed, both progress and
        // offset stay 0; after it, the time past the delay wraps every 6012 ms into 0..1. E.g.
        // animT 5000 with the 3560 ms delay gives (1440 % 6012) / 6012 ≈ 0.24.
        float progress = (animT > CLOUD_BG_PARAMSES[0].animStartDivider) ?
                ((animT - CLOUD_BG_PARAMSES[0].animStartDivider) % CLOUD_ANIM_ANIM_ONE_TIME) *
                        1.0f / CLOUD_ANIM_ANIM_ONE_TIME : 0f;

        // 左边小云朵
        float dis1 = (animT > CLOUD_BG_PARAMSES[0].animStartDivider) ?
                getCloudYAnimDis(progress) : 0f;

        progress = (animT > CLOUD_BG_PARAMSES[1].animStartDivider) ?
                ((animT - CLOUD_BG_PARAMSES[1].animStartDivider) % CLOUD_ANIM_ANIM_ONE_TIME) *
                        1.0f / CLOUD_ANIM_ANIM_ONE_TIME : 0f;

        // 右边小云朵
        float dis2 = (animT > CLOUD_BG_PARAMSES[1].animStartDivider) ?
                getCloudYAnimDis(progress) : 0f;

        progress = (animT > CLOUD_BG_PARAMSES[2].animStartDivider) ?
                ((animT - CLOUD_BG_PARAMSES[2].animStartDivider) % CLOUD_ANIM_ANIM_ONE_TIME) *
                        1.0f / CLOUD_ANIM_ANIM_ONE_TIME : 0f;

        // 大云朵
        float dis3 = (animT > CLOUD_BG_PARAMSES[2].animStartDivider) ?
                getCloudYAnimDis(progress) : 0f;

        progress = (animT > CLOUD_BG_PARAMSES[3].animStartDivider) ?
                ((animT - CLOUD_BG_PARAMSES[3].animStartDivider) % CLOUD_ANIM_ANIM_ONE_TIME) *
                        1.0f / CLOUD_ANIM_ANIM_ONE_TIME : 0f;

        // 右边飞的小球
        float dis4 = (animT > CLOUD_BG_PARAMSES[3].animStartDivider) ?
                getCloudYAnimDis(progress) : 0f;

        // Entries 1 to 4 repeat the same computation; entry 3 has delay 0, so it starts moving as
        // soon as animT exceeds 0.
        progress = (animT > CLOUD_BG_PARAMSES[4].animStartDivider) ?
                ((animT - CLOUD_BG_PARAMSES[4].animStartDivider) % CLOUD_ANIM_ANIM_ONE_TIME) *
                        1.0f / CLOUD_ANIM_ANIM_ONE_TIME : 0f;
        // 左边飞的小球
        float dis5 = (animT > CLOUD_BG_PARAMSES[4].animStartDivider) ?
                getCloudYAnimDis(progress) : 0f;

        // The call order sets the layering: the two small clouds and the big cloud go first, the
        // circles are painted over them, and entries 3 and 4 come after the circles so those two
        // dots stay on top.
        drawCloudLeftSmall(canvas, dis1);
        drawCloudRightSmall(canvas, dis2);
        drawCloudBig(canvas, dis3);
        drawCircle(canvas);
        drawCloudLeftBall(canvas, dis4);
        drawCloudRightBall(canvas, dis5);

        // 画圈上 小球的动画
        float radb = (((animT) % CIRCLE_BALL_ANIM_ANIM_ONE_TIME) *
                1.0f / CIRCLE_BALL_ANIM_ANIM_ONE_TIME);

        // The arc ball has no start delay and cycles every 5000 ms from the first frame.
        drawLeftRedBall(canvas, radb);

        // 中间球的缩放动画
        radb = (((animT) % SCALE_ANIM_ANIM_ONE_TIME) *
                1.0f / SCALE_ANIM_ANIM_ONE_TIME);

        // The decorations and the stars share this 2000 ms progress, so the decorations reach full
        // size at the same moment the stars are fully transparent.
        drawScaleView(canvas, radb);

        drawStarPoint(canvas, radb);

        // Invalidating from inside onDraw requests another frame at once, so the view redraws
        // continuously; this loop is the only thing driving the animation.
        invalidate();
    }


    /**
     * 获取 根据 当前的 比例、每个动画最大的Y距离  获取需要移动的实际动画距离
     *
     * @param progress 进度
     * @return
     */
    private float getCloudYAnimDis(float progress) {
        // Triangle wave: the offset grows linearly from 0 to mCloudAnimDis over the first half of
        // the period and returns to 0 over the second. With mCloudAnimDis -57.6, progress 0.25 and
        // 0.75 both give -28.8, and 0.5 gives the full -57.6.
        if (progress <= 0.5f) {
            return (progress / 0.5f) * mCloudAnimDis;
        } else {
            return ((1.0f - progress) / 0.5f) * mCloudAnimDis;
        }
    }


    /**
     * 画左边小云朵
     */
    private void drawCloudLeftSmall(Canvas canvas, float dis) {
        // Width and height both come from the view width, so the bitmap keeps a fixed aspect ratio
        // whatever the view's height; only the top edge moves with dis.
        float width = mWidth * CLOUD_BG_PARAMSES[0].widthRatio;
        float height = mWidth * CLOUD_BG_PARAMSES[0].heightRatio;

        mRectF.left = mWidth * CLOUD_BG_PARAMSES[0].leftMarginRatio;
        mRectF.right = mRectF.left + width;
        mRectF.top = mWidth * CLOUD_BG_PARAMSES[0].topMarginRatio + dis;
        mRectF.bottom = mRectF.top + height;
        canvas.drawBitmap(mCloudBitmaps[0], null, mRectF, mBitmapPaint);
    }

    /**
     * 画右边小云朵
     */
    private void drawCloudRightSmall(Canvas canvas, float dis) {
        // Same layout as the left cloud, using entry 1 and its own offset.
        float width = mWidth * CLOUD_BG_PARAMSES[1].widthRatio;
        float height = mWidth * CLOUD_BG_PARAMSES[1].heightRatio;
        mRectF.left = mWidth * CLOUD_BG_PARAMSES[1].leftMarginRatio;
        mRectF.right = mRectF.left + width;
        mRectF.top = mWidth * CLOUD_BG_PARAMSES[1].topMarginRatio + dis;
        mRectF.bottom = mRectF.top + height;
        canvas.drawBitmap(mCloudBitmaps[1], null, mRectF, mBitmapPaint);
    }

    /**
     * 画大云朵
     */
    private void drawCloudBig(Canvas canvas, float dis) {
        // Entry 2 spans the full width from the top-left corner, so its offset shifts the whole
        // band.
        float width = mWidth * CLOUD_BG_PARAMSES[2].widthRatio;
        float height = mWidth * CLOUD_BG_PARAMSES[2].heightRatio;
        mRectF.left = mWidth * CLOUD_BG_PARAMSES[2].leftMarginRatio;
        mRectF.right = mRectF.left + width;
        mRectF.top = mWidth * CLOUD_BG_PARAMSES[2].topMarginRatio + dis;
        mRectF.bottom = mRectF.top + height;
        canvas.drawBitmap(mCloudBitmaps[2], null, mRectF, mBitmapPaint);
    }

    /**
     * 画红色的飞飞的小球
     */
    private void drawCloudLeftBall(Canvas canvas, float dis) {
        // Draws entry 3 of the cloud table with the offset computed for that entry.
        float width = mWidth * CLOUD_BG_PARAMSES[3].widthRatio;
        float height = mWidth * CLOUD_BG_PARAMSES[3].heightRatio;
        mRectF.left = mWidth * CLOUD_BG_PARAMSES[3].leftMarginRatio;
        mRectF.right = mRectF.left + width;
        mRectF.top = mWidth * CLOUD_BG_PARAMSES[3].topMarginRatio + dis;
        mRectF.bottom = mRectF.top + height;
        canvas.drawBitmap(mCloudBitmaps[3], null, mRectF, mBitmapPaint);
    }

    /**
     * 画蓝色的飞飞的小球
     */
    private void drawCloudRightBall(Canvas canvas, float dis) {
        // Draws entry 4, the last cloud table entry, in the same way.
        float width = mWidth * CLOUD_BG_PARAMSES[4].widthRatio;
        float height = mWidth * CLOUD_BG_PARAMSES[4].heightRatio;
        mRectF.left = mWidth * CLOUD_BG_PARAMSES[4].leftMarginRatio;
        mRectF.right = mRectF.left + width;
        mRectF.top = mWidth * CLOUD_BG_PARAMSES[4].topMarginRatio + dis;
        mRectF.bottom = mRectF.top + height;
        canvas.drawBitmap(mCloudBitmaps[4], null, mRectF, mBitmapPaint);
    }


    /**
     * 画圆形
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // Both circles share the horizontal center; topMarginRatio gives the circle's top edge, so
        // its center sits one radius below that edge.
        float x = mWidth / 2f;
        float y = mWidth * CIRCLE_PARAMSES[0].topMarginRatio;
        float radius = mWidth * CIRCLE_PARAMSES[0].radisRatio;

        // The gradient runs vertically from the circle's top edge to its bottom edge, and CLAMP
        // holds the end colors beyond that span; e.g. at 1080 px wide the outer circle spans y ≈
        // 357 to 1639 with a radius of about 641.
        LinearGradient linearGradient = new LinearGradient(x, y, x, (y + radius * 2f), CIRCLE_PARAMSES[0].gradientColors,
                null, Shader.TileMode.CLAMP);
        mCirclePaint.setShader(linearGradient);

        canvas.drawCircle(x, y + radius, mWidth * CIRCLE_PARAMSES[0].radisRatio, mCirclePaint);

        // The inner circle is drawn second and covers most of the outer one, leaving a band of the
        // outer gradient visible around it; its two gradient colors are equal, which gives a flat
        // fill.
        y = mWidth * CIRCLE_PARAMSES[1].topMarginRatio;
        radius = mWidth * CIRCLE_PARAMSES[1].radisRatio;
        linearGradient = new LinearGradient(x, y, x, (y + radius * 2f), CIRCLE_PARAMSES[1].gradientColors,
                null, Shader.TileMode.CLAMP);
        mCirclePaint.setShader(linearGradient);
        canvas.drawCircle(x, y + radius, mWidth * CIRCLE_PARAMSES[1].radisRatio, mCirclePaint);
    }

    /**
     * 画出左边的小球
     *
     * @param canvas
     * @param progress
     */
    private void drawLeftRedBall(Canvas canvas, float progress) {
        // The angle swings from -125° to -115° and back over one 5000 ms cycle; because y grows
        // downward on screen, these negative angles put the ball above the arc's center.
        double ang = getAngle(progress, CIRCLE_BALL_PARAMSES[0].startAngle,
                CIRCLE_BALL_PARAMSES[0].endAngle);

        float circleBallW = mCircleBallBitmaps[0].getWidth();
        float circleBallH = mCircleBallBitmaps[0].getHeight();

        // The arc's center and radius match the inner circle (center x 0.5, center y 0.36 + 0.5787
        // = 0.9387 of the width, radius 0.5787), so the ball rides the inner circle's edge.
        float centerX = CIRCLE_BALL_PARAMSES[0].xRatio * mWidth;
        float centerY = CIRCLE_BALL_PARAMSES[0].yRatio * mWidth;
        float redius = CIRCLE_BALL_PARAMSES[0].radiusRatio * mWidth;

        // Worked case at 1080 px wide: progress 0.25 gives -120°, the center is (540, 1013.8) and
        // the radius is 625, so dx ≈ -312.5, dy ≈ -541.3 and the ball is centered near (227.5,
        // 472.5).
        float rad = (float) Math.toRadians(ang);
        float dx = (float) (redius * Math.cos(rad));
        float dy = (float) (redius * Math.sin(rad));

        // The ball is drawn at its bitmap's own pixel size, centered on the arc point; the int
        // casts truncate each edge toward zero.
        mRectF.left = (int) (centerX + dx - circleBallW / 2);
        mRectF.right = (int) (centerX + dx + circleBallW / 2);
        mRectF.top = (int) (centerY + dy - circleBallH / 2);
        mRectF.bottom = (int) (centerY + dy + circleBallH / 2);
        canvas.drawBitmap(mCircleBallBitmaps[0], null, mRectF, mBitmapPaint);
    }

    /**
     * 获取当前进度的角度
     *
     * @param progress   进度
     * @param startAngle 开始角度
     * @param endAngle   结束角度
     * @return
     */
    private float getAngle(float progress, float startAngle, float endAngle) {
        // Same rise-and-fall shape as the cloud offset: progress 0 and 1 give startAngle and 0.5
        // gives endAngle. With -125 and -115 the arc is 10°, so 0.25 gives -120.
        float arc = (endAngle - startAngle);
        if (progress <= 0.5f) {
            return (progress / 0.5f) * arc + startAngle;
        } else {
            return ((1.0f - progress) / 0.5f) * arc + startAngle;
        }
    }

    /**
     * 画圆圈上的三个缩放装饰图片
     *
     * @param canvas
     * @param cirleBallProgress
     */
    private void drawScaleView(Canvas canvas, float cirleBallProgress) {
        // All three decorations share one scale factor, so they grow and shrink in step.
        float ratio = getScaleRatio(cirleBallProgress);
        for (int i = 0; i < mScaleBitmaps.length; i++) {
            // The size is the bitmap's decoded pixel size times the factor, while the center comes
            // from the width ratios; at factor 0 the rectangle shrinks to a point.
            float w = mScaleBitmaps[i].getWidth() * ratio;
            float h = mScaleBitmaps[i].getHeight() * ratio;

            mRectF.left = SCALE_PARAMSES[i].xRatio * mWidth - w / 2f;
            mRectF.right = mRectF.left + w;

            mRectF.top = SCALE_PARAMSES[i].yRatio * mWidth - h / 2f;
            mRectF.bottom = mRectF.top + h;
            canvas.drawBitmap(mScaleBitmaps[i], null, mRectF, mBitmapPaint);
        }
    }

    /**
     * 绘制 粒子 转动的效果
     *
     * @param canvas
     * @param progress
     */
    private void drawTranView(Canvas canvas, float progress) {

    }

    /**
     * Rise-and-fall offset with a peak the caller supplies: 0 at progress 0 and 1, and disSum at
     * 0.5.
     */
    private float getTranYAnimDis(float progress, float disSum) {
        if (progress <= 0.5f) {
            return (progress / 0.5f) * disSum;
        } else {
            return ((1.0f - progress) / 0.5f) * disSum;
        }
    }

    /**
     * 获取需要变化的比例值
     * - 该动画 返回的数值 在 0-1之间
     * - 该值 不一样的时候，动画效果也发生改变
     *
     * @param cirleBallProgress 进度
     * @return 变化的比率
     */
    private float getScaleRatio(float cirleBallProgress) {
        // Triangle from 0 up to 1 and back to 0; e.g. 500 ms into the 2000 ms cycle gives progress
        // 0.25 and a factor of 0.5.
        return cirleBallProgress <= 0.5f ? (cirleBallProgress / 0.5f) : ((1.0f - cirleBallProgress) / 0.5f);

    }


    /**
     * 下面 绘制随机点的颜色
     *
     * @param progress
     * @return
     */
    private int getStarColor(float progress) {
        // The first half fades from STAR_COLOR to fully transparent black and the second half
        // fades back; because the target 0 also has zero RGB, the dots darken as they fade.
        return progress <= 0.5f ? getColor((progress / 0.5f), STAR_COLOR, 0) :
                getColor(((progress - 0.5f) / 0.5f), 0, STAR_COLOR);
    }

    /**
     * 根据进度 获取当前颜色值
     * - 设置 0 或者 > 1 加上alpha 用以显示颜色的过度动画
     *
     * @param ratio      进度
     * @param fromColors 颜色值(包含透明度的值)
     * @param toColors   转变至该颜色值(包含透明度的值)
     * @return 当前颜色
     */
    private int getColor(float ratio, int fromColors, int toColors) {
        // Each channel is interpolated linearly and rounded by adding 0.5 before truncation; for
        // ratio within 0..1 the result stays within 0..255.
        int fromA = Color.alpha(fromColors);
        int fromR = Color.red(fromColors);
        int fromBl = Color.blue(fromColors);
        int fromG = Color.green(fromColors);

        int toA = Color.alpha(toColors);
        int toR = Color.red(toColors);
        int toBl = Color.blue(toColors);
        int toG = Color.green(toColors);

        // Example with ratio 0.5 from 0xe6ffffff to 0: alpha 230 becomes 115 and each color
        // channel 255 becomes 128.
        int red = (int) (fromR + (toR - fromR) * ratio + 0.5);
        int gre = (int) (fromG + (toG - fromG) * ratio + 0.5);
        int blue = (int) (fromBl + (toBl - fromBl) * ratio + 0.5);
        int alpha = (int) (fromA + (toA - fromA) * ratio + 0.5);


        return Color.argb(alpha, red, gre, blue);
    }


    /**
     * 画出 杂乱的小点
     *
     * @param canvas
     */
    private void drawStarPoint(Canvas canvas, float progress) {
        // Positions are generated only once, on the first draw, from the size at that moment;
        // later size changes keep these positions.
        if (mStarPoints == null) {
            mStarPoints = new StarPoint[STAR_COUNT];

            Random random = new Random();
            // The first STAR_UP_COUNT (15) dots go in the top band, from 0 to 84% of the width
            // measured downward.
            for (int i = 0; i < STAR_UP_COUNT; i++) {
                mStarPoints[i] = new StarPoint();
                // Random.nextInt needs a positive bound, so mWidth, and mHeight below, must be at
                // least 1 px by the first draw.
                mStarPoints[i].centerX = random.nextInt((int) mWidth);
                mStarPoints[i].centerY = random.nextInt((int) (mWidth * STAR_UP_RATIO));
            }

            // The remaining 70 dots start at the bottom edge of that band and spread over a
            // further mHeight pixels.
            for (int i = STAR_UP_COUNT; i < STAR_COUNT; i++) {
                mStarPoints[i] = new StarPoint();
                mStarPoints[i].centerX = random.nextInt((int) mWidth);
                mStarPoints[i].centerY = (int) (((mWidth * STAR_UP_RATIO) + random.nextInt((int) mHeight)));
            }
        }

        // All dots get one color per frame, so they fade together.
        int color = getStarColor(progress);
        mStarPaint.setColor(color);
        for (int i = 0; i < mStarPoints.length; i++) {
            canvas.drawCircle(mStarPoints[i].centerX, mStarPoints[i].centerY, mStarRadius, mStarPaint);
        }
    }

    /**
     * 星星点的坐标
     */
    private class StarPoint {
        int centerX;
        int centerY;
    }


    /**
     * 云朵 背景参数 实体
     */
    private static class CloudBgParams {
        int resID;// 图片id
        float widthRatio;// 宽度比率(相对于屏幕的宽度)
        float heightRatio;// 高度比率(相对于屏幕的宽度)
        float leftMarginRatio; // 左边距宽度比率(相对于屏幕的宽度)
        float topMarginRatio; // 上边距宽度比率(相对于屏幕的宽度)
        int animStartDivider;// 动画开始的延迟时间 (单位：ms)

        /**
         * Stores each value as given, with no range checks; the draw helpers multiply every ratio
         * by the view width.
         */
        CloudBgParams(int resID, float widthRatio, float heightRatio,
                      float leftMarginRatio, float topMarginRatio, int animStartDivider) {
            this.resID = resID;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            this.leftMarginRatio = leftMarginRatio;
            this.topMarginRatio = topMarginRatio;
            this.animStartDivider = animStartDivider;
        }
    }

    /**
     * 圆圈 背景参数 实体
     */
    private static class CircleParams {
        float radisRatio;   // 半径比例 (相对于屏幕的宽度)
        float topMarginRatio;// 距离顶部的 比例 (相对于屏幕的宽度)
        int[] gradientColors;// 渐变的色值数组 (以此时控制渐变的颜色,包含透明度的颜色值)

        /**
         * radisRatio sets both the gradient span and the drawn radius of the circle.
         */
        CircleParams(float radisRatio, float topMarginRatio, int[] gradientColors) {
            this.radisRatio = radisRatio;
            this.topMarginRatio = topMarginRatio;
            this.gradientColors = gradientColors;
        }
    }

    /**
     * 圆圈动画 小球的 实体
     */
    private static class CircleBallParams {
        float xRatio;//沿着圆圈走的x坐标点 ,(相对于屏幕的宽度)
        float yRatio;//沿着圆圈走的y坐标点,(相对于屏幕的宽度)
        float radiusRatio;//半径 (相对于屏幕的宽度)
        float startAngle;//开始角度
        float endAngle;//结束角度

        /**
         * startAngle and endAngle are in degrees and are converted with Math.toRadians at draw
         * time.
         */
        CircleBallParams(float xRatio, float yRatio,
                         float radiusRatio, float startAngle, float endAngle) {
            this.xRatio = xRatio;
            this.yRatio = yRatio;
            this.radiusRatio = radiusRatio;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
        }
    }

    /**
     * 变大缩小的参数
     */
    private static class ScaleParams {
        int resID;// 图片id
        float xRatio;// x坐标点 宽度比率(相对于屏幕的宽度)
        float yRatio;// y坐标点 宽度比率(相对于屏幕的宽度)


        /**
         * Only the position is configurable here; the drawn size follows the bitmap and the shared
         * scale factor.
         */
        ScaleParams(int resID, float xRatio, float yRatio) {
            this.resID = resID;
            this.xRatio = xRatio;
            this.yRatio = yRatio;
        }
    }

    /**
     * 转动图片的参数
     */
    private static class TransitionParams {
        int resID;// 图片id
        float xRatio;// x坐标点 宽度比率(相对于屏幕的宽度)
        float yRatio;// y坐标点 宽度比率(相对于屏幕的宽度)
        float yTransRatio;//点 Y轴的转动的值 (相对于屏幕的宽度)

        /**
         * Stores each value as given, with no range checks.
         */
        TransitionParams(int resID, float xRatio, float yRatio, float yTransRatio) {
            this.resID = resID;
            this.xRatio = xRatio;
            this.yRatio = yRatio;
            this.yTransRatio = yTransRatio;
        }
    }
}
