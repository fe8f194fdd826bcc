/*
 * Plays a frame animation from a list of atlas regions as a scene2d actor. While playing and not
 * paused, act advances mCurFrameIndex by one, wrapping to 0, each time the accumulated delta
 * passes mAnimationRateInSeconds. draw renders curRegion at its packed offset, and when the
 * current index holds a keyframe with a listener it sets isKeyframe, so the next advancing act
 * calls onStart before moving on. The frame-moving methods keep curRegion in step with
 * mCurFrameIndex and clear isKeyframe. Keyframes live in a map keyed by frame index, filled by
 * addKeyframe and addKeyframes.
 */
package com.taldetor.android.game.kidgame.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimatedActor extends Actor {

    /**
     * Region for mCurFrameIndex; draw, hit, setY and the size getters read it, so every index
     * change reassigns it.
     */
    protected TextureAtlas.AtlasRegion curRegion;


    public static interface AnimationListener {
        public void onStart(final AnimatedActor pActor, final KeyFrame pFrame);

        public void onComplete(final AnimatedActor pActor, final KeyFrame pFrame);
    }

    /**
     * mIndex is the frame number used as the map key; changing it after registration leaves the
     * entry under the old key.
     */
    public static class KeyFrame {
        public AnimationListener mAnimationListener;
        public String            mFrameName;
        public int               mIndex;

        public KeyFrame(final int pIndex, final String pFrameName,
                final AnimationListener pAnimationListener) {
            this.mIndex = pIndex;
            this.mFrameName = pFrameName;
            this.mAnimationListener = pAnimationListener;
        }
    }

    public float getDeltaY() {
        // Uses the first region's offset whatever frame is showing, while getDeltaX uses the
        // current frame's.
        return mTextureRegions.get(0).offsetY * scaleY;
    }

    public float getDeltaX() {
        return mTextureRegions.get(mCurFrameIndex).offsetX * scaleX;
    }

    public void setX(float val) {
        // Stores the position minus the scaled offset, so draw, which adds the offset back, puts
        // the region's content at val; for example val 100, offsetX 10 and scaleX 1 give x 90.
        x = val - (mTextureRegions.get(mCurFrameIndex).offsetX) * scaleX;
    }

    public void setY(float val) {
        y = val - (curRegion.offsetY) * scaleY;
    }

    public float getWidth() {
        // Packed size of the current region, not the width field set in the constructor.
        return curRegion.packedWidth;
    }

    public float getHeight() {

        return curRegion.packedHeight;
    }

    public float getWidth(int textureRegionNumber) {
        return mTextureRegions.get(textureRegionNumber).packedWidth;
    }

    public float getHeight(int textureRegionNumber) {

        return mTextureRegions.get(textureRegionNumber).packedHeight;
    }

    // =========================================================
    // CONSTANTS
    // =========================================================

    public static final String FRAME_START = "start";
    public static final String FRAME_END   = "end";

    // =========================================================
    // FIELDS
    // =========================================================

    protected float mAnimationRateInSeconds = 0.04f;

    protected boolean mIsPlay = false;

    protected int mCurFrameIndex = 0;

    /**
     * One keyframe per frame index; adding another with the same index replaces it.
     */
    protected HashMap<Integer, KeyFrame> mKeyFrames = new HashMap<Integer, KeyFrame>(5);

    protected ArrayList<TextureAtlas.AtlasRegion> mTextureRegions = new ArrayList<TextureAtlas.AtlasRegion>();

    /**
     * Seconds accumulated since the last frame step; act resets it to 0 on each step.
     */
    protected float mFrameTimeCounter;

    public boolean mIsFlipped = false;

    // =========================================================
    // CONSTRUCTORS
    // =========================================================

    public AnimatedActor(final List<TextureAtlas.AtlasRegion> pTextureRegions) {
        super();

        // The list must be a non-empty ArrayList: the cast fails for other List types, and region
        // 0 sets origin and size.
        mTextureRegions = (ArrayList<TextureAtlas.AtlasRegion>) pTextureRegions;

        // Origin is the centre of the first region, used by the scaled and rotated draw.
        originX = (float)mTextureRegions.get(0).packedWidth / 2;
        originY = (float)mTextureRegions.get(0).packedHeight / 2;

        width = mTextureRegions.get(0).packedWidth;
        height = mTextureRegions.get(0).packedHeight;

        curRegion = mTextureRegions.get(mCurFrameIndex);

    }

    // =========================================================
    // GETTER & SETTER
    // =========================================================

    public boolean isFlipped() {
        return mIsFlipped;
    }

    public void removeKeyframe(final KeyFrame pFrame) {
        if (pFrame != null && mKeyFrames.containsKey(pFrame.mIndex))
            mKeyFrames.remove(pFrame.mIndex);
    }

    public void addKeyframe(final KeyFrame pFrame) {
        mKeyFrames.put(pFrame.mIndex, pFrame);
    }

    public void addKeyframes(final ArrayList<KeyFrame> pFrames) {
        for (KeyFrame cur : pFrames) {
            mKeyFrames.put(cur.mIndex, cur);
        }
    }

    public void addKeyframes(final KeyFrame... pFrames) {
        for (KeyFrame cur : pFrames) {
            mKeyFrames.put(cur.mIndex, cur);
        }
    }

    // =========================================================
    // METHODS
    // =========================================================

    /**
     * Sets the current frame index and stops the animation.
     * 
     * @param pFrameIndex the new current frame index
     */
    public void gotoAndStop(final int pFrameIndex) {
        isKeyframe = false;
        mCurFrameIndex = pFrameIndex;
        curRegion = mTextureRegions.get(mCurFrameIndex);
        mIsPlay = false;
    }

    /**
     * Sets the current frame index and plays the animation from that index.
     * 
     * @param pFrameIndex the new current frame index
     */
    public void gotoAndPlay(final int pFrameIndex) {
        isKeyframe = false;
        mCurFrameIndex = pFrameIndex;
        curRegion = mTextureRegions.get(mCurFrameIndex);
        mIsPlay = true;
    }

    public void nextFrame() {
        isKeyframe = false;
        // Wraps to the first frame; with 5 regions, index 4 becomes 0.
        mCurFrameIndex = ++mCurFrameIndex % mTextureRegions.size();
        curRegion = mTextureRegions.get(mCurFrameIndex);

    }

    public void prevFrame() {
        isKeyframe = false;
        if (mCurFrameIndex == 0) {
            // Steps back from frame 0 to the last frame.
            mCurFrameIndex = mTextureRegions.size() - 1;
        }
        else
            mCurFrameIndex--;
        curRegion = mTextureRegions.get(mCurFrameIndex);

    }

    /**
     * Goes to the frame set by the frame index. If that frame is a keyframe,
     * its listener is notified, or the animation is played when it has none.
     * 
     * @param pFrameIndex the frame index to go to
     */
    public void goTo(final int pFrameIndex) {
        mCurFrameIndex = pFrameIndex;
        isKeyframe = false;

        curRegion = mTextureRegions.get(mCurFrameIndex);

        // Unlike act, goTo notifies the listener right away, without waiting for the frame to be
        // drawn; a keyframe without a listener starts playback instead.
        if (mKeyFrames.containsKey(mCurFrameIndex)) {
            if (mKeyFrames.get(mCurFrameIndex).mAnimationListener != null) {
                mKeyFrames.get(mCurFrameIndex).mAnimationListener.onStart(this,
                        mKeyFrames.get(mCurFrameIndex));

            }
            else
                play();
        }

    }

    /**
     * Continues the animation. Use {@link AnimatedActor#gotoAndPlay(int)} to
     * specify where to start the animation from.
     */
    public void play() {
        mIsPlay = true;
    }

    /**
     * Stops the animation. Use {@link AnimatedActor#gotoAndStop(int)} to
     * specify where to stop the animation.
     */
    public void stop() {
        mIsPlay = false;
    }

    /**
     * Remaining pause time, counted down by act only while playing.
     */
    private float mPauseSeconds;

    /**
     * Playback holds on the current frame until this many seconds of act deltas have passed.
     */
    public void pause(final float pSeconds) {
        mPauseSeconds = pSeconds;
    }

    /**
     * Set by draw and consumed by act, so onStart fires only after the keyframe has been drawn.
     * Cleared when gotoAndStop, gotoAndPlay, goTo, nextFrame or prevFrame moves the frame.
     */
    private boolean isKeyframe = false;

    @Override
    public void act(float delta) {
        if (mIsPlay) {
            if (mPauseSeconds > 0) {
                mPauseSeconds -= delta;
            }

            // Clamping to 0 lets the keyframe branch test mPauseSeconds == 0 to detect a pause
            // requested by the listener.
            if (mPauseSeconds <= 0) {
                mPauseSeconds = 0;
                mFrameTimeCounter += delta;

                // With the default 0.04 s rate and 0.016 s deltas, the counter reaches 0.048 on
                // the third call, so the frame steps then; the reset drops the 0.008 s excess.
                if (mFrameTimeCounter > mAnimationRateInSeconds) {

                    /*
                     * Reset time in order to keep the animation always
                     * beginning from 0.
                     */
                    mFrameTimeCounter = 0;

                    if (isKeyframe) {
                        // Snapshot used to detect whether onStart moved to another frame.
                        final int tCurFrame = mCurFrameIndex;

                        if (mKeyFrames.get(mCurFrameIndex).mAnimationListener != null) {
                            mKeyFrames.get(mCurFrameIndex).mAnimationListener.onStart(this,
                                    mKeyFrames.get(mCurFrameIndex));
                        }

                        // The listener can keep the keyframe on screen by changing frame, stopping
                        // or pausing; only when it did none of these does playback step past the
                        // keyframe.
                        if ((mCurFrameIndex == tCurFrame) && mIsPlay && (mPauseSeconds == 0)) {
                            mCurFrameIndex = ++mCurFrameIndex % mTextureRegions.size();

                            curRegion = mTextureRegions.get(mCurFrameIndex);

                        }
                        isKeyframe = false;
                    }
                    else {
                        mCurFrameIndex = ++mCurFrameIndex % mTextureRegions.size();

                        curRegion = mTextureRegions.get(mCurFrameIndex);

                    }

                }
            }

        }

        // Called on every act, playing or not.
        super.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        if (mTextureRegions != null) {

            // Tints with the actor colour and multiplies alpha by the parent's.
            batch.setColor(color.r, color.g, color.b, parentAlpha * color.a);

            // Unit scale on both axes with no rotation draws at packed size. Any other value,
            // including scale 0, uses the transformed draw.
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(curRegion, x + curRegion.offsetX, y + curRegion.offsetY,
                        curRegion.packedWidth, curRegion.packedHeight);

            }
            else {
                batch.draw(curRegion, x + (curRegion.offsetX * scaleX), y
                        + (curRegion.offsetY * scaleY), originX, originY, curRegion.packedWidth,
                        curRegion.packedHeight, scaleX, scaleY, rotation);

            }

            // Keyframes without a listener are never flagged, so act steps over them like ordinary
            // frames.
            if (mKeyFrames.containsKey(mCurFrameIndex)) {
                if (mKeyFrames.get(mCurFrameIndex).mAnimationListener != null) {
                    isKeyframe = true;

                }
            }
        }
    }

    @Override
    public Actor hit(final float x, final float y) {

        // Bounds are the current region's packed rectangle shifted by its offset, without scale or
        // rotation.
        final int width = curRegion.packedWidth;
        final int height = curRegion.packedHeight;

        float xMin = curRegion.offsetX;
        float xMax = curRegion.offsetX + width;

        float yMin = curRegion.offsetY;
        float yMax = curRegion.offsetY + height;

        // Small regions get a larger touch area
        if (width < 25) {
            // Widens by 15 on each side; a 20-wide region at offsetX 5 accepts x between -10 and
            // 40.
            xMin -= 15;
            xMax += 15;
        }

        if (height < 25) {
            yMin -= 15;
            yMax += 15;
        }
        // Strict comparisons exclude points exactly on the edge.
        if (x > xMin && x < xMax && y > yMin && y < yMax)
            return this;
        else
            return null;

    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Claims every touch that reaches it; the touch handlers otherwise do nothing.
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {

    }

    @Override
    public void touchDragged(float x, float y, int pointer) {

    }

    // =========================================================
    // GETTER & SETTER
    // =========================================================

    public float getAnimationRateInSeconds() {
        return mAnimationRateInSeconds;
    }

    public void setAnimationRateInSeconds(final float pAnimationRateInSeconds) {
        this.mAnimationRateInSeconds = pAnimationRateInSeconds;
    }

    /**
     * If you want to interpolate values use {@link Texture.TextureFilter#Linear} for
     * minFilter and magFilter.
     * */
    public void setFilter(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
        for (int i = 0; i < mTextureRegions.size(); i++) {
            final TextureRegion cur = mTextureRegions.get(i);
            // Binds each region's texture before setting its filter; regions sharing a texture set
            // the same filter again.
            cur.getTexture().bind();
            cur.getTexture().setFilter(minFilter, magFilter);
        }
    }

    public int getFrameCount() {
        return mTextureRegions.size();
    }
}
