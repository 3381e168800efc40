/*
 * An animated sprite that plays frames from an action table, where each frame is a flat list of
 * 9-int records: image index, x and y offset, x and y scale in percent, alpha, a seventh value
 * passed to Library.drawImage, and rotation pivot x and y. Update advances a tick counter, and
 * every actionIndexshu ticks make one frame. paintSprite draws the current frame relative to the
 * camera position fx, fy. When an action runs past its last frame, state picks what follows.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite {
	byte state=0;
	int type=0;
	int x=0;
	int y=0;
	float f_zoom=1.0f;
	boolean huo=false;
	boolean dian=false;
	byte mode8_time=0;
	byte mode10_time=0;	
	
	Bitmap img[];
	byte actionName=-1;
	int actionIndex=0;
	// ticks per animation frame
	int actionIndexshu=2;
	// [action][frame][9 values per drawn image]
	int action[][][];
	Float sizeW=1.0f;
	Float sizeH=1.0f;
	int Alpha=255;
	byte xiao=0;
	public Sprite(int _type, int _len, int[][][] action) {
		
		type=_type;
		img=new Bitmap[_len];
		this.action = action;	
		actionIndex=0;
		actionName=0;
		sizeW=1.0f;
		sizeH=1.0f;
		Alpha=255;
		huo=false;
		dian=false;
		
	}
	public Sprite(int _type, Bitmap[] _img, int[][][] action) {
		type=_type;
		img=_img;
		this.action = action;
		
		actionIndex=0;
		actionName=0;
		sizeW=1.0f;
		sizeH=1.0f;
		Alpha=255;
		huo=false;
		dian=false;
		

	}
	
	public void setAction(int index, Bitmap _img)
    {
        this.img[index]=_img;
    }
	public void close() {
		action = null;
		img = null;
		
	}
	/**
	 * Always restarts the animation from frame 0, even when the same action is requested again. An
	 * out-of-range index keeps the current action and only prints a message.
	 */
	public void changeAction(int action) {
		actionIndex=0;
		if (actionName == action) {

		} else {
			if (action >= 0 && action <= this.action.length - 1) {
				actionName=(byte) action;
			} else {
				System.out.println(type + " no action:" + action);
			}

		}
		
	}

	public void paintSprite(Canvas g, int fx, int fy, Paint pt) {
		// For example, actionIndexshu 2 and actionIndex 5 give frame 2. A frame past the end draws
		// nothing.
		int temp = actionIndex/actionIndexshu;
		if (temp <=-1 || temp >= action[actionName].length )
		{
			return;
		}
		int i = 0;
		// an offset of GameConfig.HCENTER centres the image on the sprite position
		while (i < action[actionName][temp].length ) {
		// A centred offset subtracts half the scaled image size; any other offset is multiplied by
		// GameConfig.f_zoom. Alpha is scaled by the record's alpha divided by 255.
		Library.drawImage(g, img[action[actionName][temp][i]],
				x+(action[actionName][temp][i + 1]==GameConfig.HCENTER? -(img[action[actionName][temp][i]].getWidth()*sizeW* action[actionName][temp][i + 3]/100)/2:action[actionName][temp][i + 1]*GameConfig.f_zoom ) - fx ,	//x
				(y+
				(action[actionName][temp][i + 2]==GameConfig.HCENTER? -(img[action[actionName][temp][i]].getHeight()*sizeH* action[actionName][temp][i + 4]/100)/2:action[actionName][temp][i + 2]*GameConfig.f_zoom ) - fy),	//y
				sizeW*( action[actionName][temp][i + 3])/100*f_zoom,	//ampX
				sizeH*(action[actionName][temp][i + 4])/100*f_zoom,	//ampY
				Alpha*(action[actionName][temp][i + 5])/255,		//alpha
				action[actionName][temp][i + 6],							
				action[actionName][temp][i + 7]*f_zoom,	//rotateX
				action[actionName][temp][i + 8]*f_zoom);	//rotateY
			i += 9;
		}

	}

	public void Update() {
		actionIndex++;
		int temp = actionIndex/actionIndexshu;
		// animation reached its last frame
		if (temp > action[actionName].length - 1) {

			// State 1 loops until the xiao count runs out, state 2 loops forever, and state 4
			// switches to action 0 and then loops as state 2. In other states actionIndex keeps
			// growing, so paintSprite draws nothing.
			if (state == 1) {
				xiao--;
				if (xiao <= 0) {
					state = 0;
					if (Game.gametype==6) {
						Game.lianxiaoindex=1;
					}
				}
				actionIndex = 0;
			} else if (state == 2) {
				actionIndex = 0;
			} else if (state == 4) {
				changeAction(0);
				state = 2;
			}	

		}
	}

}
