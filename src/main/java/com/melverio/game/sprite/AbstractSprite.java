/*
 * Base for drawable game objects: it holds the Resources used to load bitmaps and an optional
 * collision detector, and each subclass must draw itself onto a Canvas.
 */
package com.melverio.game.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.melverio.game.BallsCollisionDetector;

public abstract class AbstractSprite {

    protected Resources _resources;
    
    protected BallsCollisionDetector _ballsCollisionDetector;
    
    public AbstractSprite(Resources resources) {
        this._resources = resources;
    }
    
    public void setBallsCollisionDetector(BallsCollisionDetector _ballsCollisionDetector) {
        this._ballsCollisionDetector = _ballsCollisionDetector;
    }
    
    public abstract void drawFrame(Canvas canvas);
}
