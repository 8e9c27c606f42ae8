/*
 * Computes the four corners of a flat sx by sy rectangle in 3D after rotating and moving it, and
 * stores them in the public x, y and z arrays. Each update call overwrites all twelve values, so
 * callers read the arrays right after the call. Rotation runs about the x axis, then the y axis,
 * then the z axis, with angles in degrees, and the move by xx, yy, zz is added in the last step.
 * The LT variants swap the sign of the y offsets, and the overloads that take px, py, pz rotate
 * about that point instead of the center.
 */
package privorix.Physics;

/*-------------------------------
//  立体での回転
//   x,y,z...四隅の頂点座標
//   一斉ローテーション、移動機能あり
---------------------------------*/
public class Rotation3D {
	/**
	 * Index i across the three arrays is one corner: 0 and 1 share the left edge, 2 and 3 the
	 * right edge.
	 */
	public float x[] = new float[4];
	public float y[] = new float[4];
	public float z[] = new float[4];
	
	//  sx,sy...size
	//  rxx, ryy, rzz....回転
	public void update(float xx, float yy, float zz, float sx, float sy, float rxx, float ryy, float rzz){
		
		// Corners start centered on the origin in the z=0 plane; with sx=4 and sy=2, corner 0 is
		// (-2, 1, 0) and corner 3 is (2, -1, 0).
		x[0] = -sx/2; y[0] = sy/2; z[0] = 0;
		x[1] = -sx/2; y[1] = -sy/2; z[1] = 0;
		x[2] = sx/2; y[2] = sy/2; z[2] = 0;
		x[3] = sx/2; y[3] = -sy/2; z[3] = 0;
				
		//x 軸で回転
		for(int i = 0; i < 4; i++){		
			// Degrees to radians; rxx=90 gives theta=pi/2, which maps y=1, z=0 to y=0, z=-1.
			double theta = rxx*Math.PI/180f;
			float vy = y[i];
			float vz = z[i];
	       	// The old y and z are held in vy and vz so the second formula still uses the unrotated
	       	// y.
	       	y[i] = (float)(vy*(Math.cos(theta)) + vz*Math.sin(theta));
	       	z[i] = (float)(vy*((-Math.sin(theta))) + vz*Math.cos(theta));
		}
		
		//	y 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = ryy*Math.PI/180f;
			float vx = x[i];
			float vz = z[i];
	       	x[i] = (float)(vx*Math.cos(theta) + vz*-Math.sin(theta));
	       	z[i] = (float)(vx*Math.sin(theta) + vz*Math.cos(theta));
		}
		
		//z 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = rzz*Math.PI/180f;
			float vx = x[i];
			float vy = y[i];
	       	// The move is added only in this last loop, so all three rotations happen about the
	       	// origin before the rectangle is shifted.
	       	x[i] = (float)(vx*Math.cos(theta) + vy*Math.sin(theta) + xx);
	       	y[i] = (float)(vx*(-Math.sin(theta)) + vy*Math.cos(theta) + yy);
	       	z[i] = z[i] + zz;
		}    
	}

	//左上基準
	//  sx,sy...size
	//  rxx, ryy, rzz....回転
	public void updateLT(float xx, float yy, float zz, float sx, float sy, float rxx, float ryy, float rzz){
		
		// Same as update but with the y signs swapped: corner 0 takes -sy/2 and corner 1 takes
		// +sy/2.
		x[0] = -sx/2; y[0] = -sy/2; z[0] = 0;
		x[1] = -sx/2; y[1] = sy/2; z[1] = 0;
		x[2] = sx/2; y[2] = -sy/2; z[2] = 0;
		x[3] = sx/2; y[3] = sy/2; z[3] = 0;
				
		//x 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = rxx*Math.PI/180f;
			float vy = y[i];
			float vz = z[i];
	       	y[i] = (float)(vy*(Math.cos(theta)) + vz*Math.sin(theta));
	       	z[i] = (float)(vy*((-Math.sin(theta))) + vz*Math.cos(theta));
		}
		
		//	y 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = ryy*Math.PI/180f;
			float vx = x[i];
			float vz = z[i];
	       	x[i] = (float)(vx*Math.cos(theta) + vz*-Math.sin(theta));
	       	z[i] = (float)(vx*Math.sin(theta) + vz*Math.cos(theta));
		}
		
		//z 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = rzz*Math.PI/180f;
			float vx = x[i];
			float vy = y[i];
	       	x[i] = (float)(vx*Math.cos(theta) + vy*Math.sin(theta) + xx);
	       	y[i] = (float)(vx*(-Math.sin(theta)) + vy*Math.cos(theta) + yy);
	       	z[i] = z[i] + zz;
		}    
	}

	//  px, py, pz....中心点
	public void update(float xx, float yy, float zz, float sx, float sy, float rxx, float ryy, float rzz, float px, float py, float pz){
		
		// Corners are placed relative to the pivot (px, py, pz), measured from the rectangle's
		// edge; sx=4, sy=2, px=1, py=1 puts corner 2 at (3, 1, -pz).
		x[0] = -px; y[0] = py; z[0] = -pz;
		x[1] = -px; y[1] = -(sy-py); z[1] = -pz;
		x[2] = sx-px; y[2] = py; z[2] = -pz;
		x[3] = sx-px; y[3] = -(sy-py); z[3] = -pz;
				
		//x 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = rxx*Math.PI/180f;
			float vy = y[i];
			float vz = z[i];
			// px is added back here, and the later loops subtract the pivot before rotating and
			// add it again afterward.
			x[i] = x[i] + px;
	       	y[i] = (float)(vy*Math.cos(theta) + vz*Math.sin(theta) - py);
	       	z[i] = (float)(vy*((-Math.sin(theta))) + vz*Math.cos(theta) + pz);
		}
		
		//	y 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = ryy*Math.PI/180f;
			float vx = x[i] - px;    
			float vy = -(y[i] - py); 
			float vz = z[i] - pz; 
	       	x[i] = (float)(vx*Math.cos(theta) + vz*-Math.sin(theta) + px);
	       	y[i] = vy - py;
	       	z[i] = (float)(vx*Math.sin(theta) + vz*Math.cos(theta) + pz);
		}
		
		//z 軸で回転
		for(int i = 0; i < 4; i++){
			float vx = x[i] - px;    
			float vy = -(y[i] - py); 
			float vz = z[i] - pz;           
			double theta = rzz*Math.PI/180f;
	       	x[i] = (float)(vx*Math.cos(theta) + vy*Math.sin(theta) + xx + px);
	       	y[i] = (float)(vx*(-Math.sin(theta)) + vy*Math.cos(theta) + yy - py);
	       	z[i] = vz + zz + pz;
		}    
	}

	//左上基準
	//  px, py, pz....中心点
	public void updateLT(float xx, float yy, float zz, float sx, float sy, float rxx, float ryy, float rzz, float px, float py, float pz){
		
		// Corner 0 starts at (-px, -py, -pz), so with a zero pivot the rotation is about corner 0
		// and the rectangle extends into positive x and y.
		x[0] = -px; y[0] = -py; z[0] = -pz;
		x[1] = -px; y[1] = sy-py; z[1] = -pz;
		x[2] = sx-px; y[2] = -py; z[2] = -pz;
		x[3] = sx-px; y[3] = sy-py; z[3] = -pz;
				
		//x 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = rxx*Math.PI/180f;
			float vy = y[i];
			float vz = z[i];
			x[i] = x[i] + px;
	       	y[i] = (float)(vy*Math.cos(theta) + vz*Math.sin(theta) + py);
	       	z[i] = (float)(vy*((-Math.sin(theta))) + vz*Math.cos(theta) + pz);
		}
		
		//	y 軸で回転
		for(int i = 0; i < 4; i++){		
			double theta = ryy*Math.PI/180f;
			float vx = x[i] - px;    
			float vy = y[i] - py; 
			float vz = z[i] - pz; 
	       	x[i] = (float)(vx*Math.cos(theta) + vz*-Math.sin(theta) + px);
	       	y[i] = vy + py;
	       	z[i] = (float)(vx*Math.sin(theta) + vz*Math.cos(theta) + pz);
		}
		
		//z 軸で回転
		for(int i = 0; i < 4; i++){
			float vx = x[i] - px;    
			float vy = y[i] - py; 
			float vz = z[i] - pz;           
			double theta = rzz*Math.PI/180f;
	       	// The pivot offset is added back together with the move xx, yy, zz in this final step.
	       	x[i] = (float)(vx*Math.cos(theta) + vy*Math.sin(theta) + xx + px);
	       	y[i] = (float)(vx*(-Math.sin(theta)) + vy*Math.cos(theta) + yy + py);
	       	z[i] = vz + zz + pz;
		}    
	}
}
