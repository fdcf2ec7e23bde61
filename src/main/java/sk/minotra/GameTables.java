/*
 * Shared tables and fast math helpers: per-level arrays indexed 0 to LEVEL_COUNT-1 that the static
 * initialiser fills, integer sine and cosine scaled by 1000 from a quarter-wave table, a
 * polynomial atan2, and a shape fill that follows the graphics quality. The trig lookups work in
 * whole hundredths of a radian, so they truncate rather than interpolate.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import unnamed.Rect;

public final class GameTables {
	public static String[] languageCodes = { "en", "de", "fr", "it", "es", "br"};
	
	public static Rect[] rects = new Rect[ 6 ]; 
	
	public static int count = 0;
	
	public static final int LEVEL_COUNT = 20;
	
	/**
	 * Each level has a list of RGB triples with channels from 0 to 255, and levels hold between 1
	 * and 13 colors.
	 */
	public static final short[][][] rgbColors = new short[ GameTables.LEVEL_COUNT][][];
	
	public static final byte[] counts = new byte[ GameTables.LEVEL_COUNT];
	public static final byte[] speeds = new byte[ GameTables.LEVEL_COUNT];
	public static final byte[] kinds  = new byte[ GameTables.LEVEL_COUNT];
	
	public static final int[] thresholds   = new int[ GameTables.LEVEL_COUNT];

	
	/**
	 * Returns sin(angle) times 1000 for an angle in radians between -6.28 and 6.28; any angle
	 * outside that range leaves index at 0 and returns 0.
	 */
	public static int sine(double angle){
	    int index = 0;
	    
	    if( (angle>=0.0) && (angle<=1.57) ) index = 1;
	    else if((angle>1.57) && (angle<=3.14) ) index = 2;
	    else if((angle>3.14) && (angle<=4.71) )index = 3;
	    else if((angle>4.71) && (angle<=6.28) ) index = 4;
	    else if((angle<0.0) && (angle>=-1.57) ) index = 4;	        
	    else if( (angle<-1.57) && (angle>=-3.14) ) index = 3;
	    else if( (angle<-3.14) && (angle>=-4.71) ) index = 2;
	    else if( (angle<-4.71) && (angle>=-6.28) ) index = 1;
	    
	    // The angle is converted to truncated hundredths, with 628 added to negative angles. For
	    // example 0.5 gives sineTable[50] = 479, 2.0 reads 314 - 200 = 114 and gives 909, and -0.5
	    // becomes 578 in quadrant 4 and gives -479.
	    int it = (int) (angle >= 0.0 ? (angle * 100) : ((angle * 100) + 628) );
	    if( index == 1)
	    	return GameTables.sineTable[it];
	    else if(index == 2)
	    	return GameTables.sineTable[314 - it];
	    else if(index == 3)
	    	return -(GameTables.sineTable[it - 314]);
	    else if(index == 4)
	      return -(GameTables.sineTable[628 - it]);
	    else
	      return 0;
	}

	/**
	 * Returns cos(angle) times 1000 from the same table by shifting the sine quadrants a quarter
	 * turn, with the same range and the same 0 fallback.
	 */
	public static int cosine(double angle){
	    int index = 0;
	    
	    if( (angle>=0.0) && (angle<=1.57) ) index = 2;
	    else if( (angle>1.57) && (angle<=3.14) ) index = 3;
	    else if( (angle>3.14) && (angle<=4.71) ) index = 4;
	    else if( (angle>4.71) && (angle<=6.28) ) index = 1;
	    else if( (angle<0.0) && (angle>=-1.57) ) index = 1;
	    else if( (angle<-1.57) && (angle>=-3.14) ) index = 4;
	    else if( (angle<-3.14) && (angle>=-4.71) ) index = 3;
	    else if( (angle<-4.71) && (angle>=-6.28) ) index = 2;

	    // For example 0.5 is index 2 and reads sineTable[157 - 50] = 877, close to cos(0.5) =
	    // 0.878, and 5.0 is index 1 and reads sineTable[500 - 471] = 286.
	    int it = (int) (angle >= 0.0 ? (angle * 100) : ((angle * 100) + 628) );
	    if( index == 1)
	    	return GameTables.sineTable[it - 471];
	    else if(index == 2)
	    	return GameTables.sineTable[157 - it];
	    else if(index == 3)
	    	return -(GameTables.sineTable[it - 157]);
	    else if(index == 4)
	    	return -(GameTables.sineTable[471 - it]);
	    else
	    	return 0;
	}

	/**
	 * Approximates atan2(y, x) in radians over -pi to pi, using a cubic in r, which maps the
	 * angle's offset from the pi/4 or 3pi/4 line onto -1 to 1.
	 */
	public static double atan2( double y, double x )
	{
	    double result;
	    // The added 1e-10 keeps the denominators nonzero when both inputs are 0.
	    double absy = (y < 0 ? -y : y) + 1e-10F;
	    if ( x >= 0 )
	    {
	        // For example atan2(1, 1) has r near 0 and gives pi/4, and atan2(1, 0) has r = -1 and
	        // gives 0.785 + 0.785 = 1.571, about pi/2.
	        double r = ( x - absy ) / ( x + absy );
	        result = Math.PI / 4;
	        result += ( 0.1963F * r * r - 0.9817F ) * r;
	    }
	    else {
	        double r = ( x + absy ) / ( absy - x );
	        result = 3 * Math.PI / 4;
	        result += ( 0.1963F * r * r - 0.9817F ) * r;
	    }
	    // Only |y| was used above, so the sign of y is applied here.
	    return ( y < 0 ? -result : result );
	}
	
	/**
	 * Holds sin(k/100) times 1000 for k from 0 to 157, one quarter wave, so every lookup index
	 * must stay within that range.
	 */
	private static final int[] sineTable = { 
		0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 149, 159, 169, 179, 189, 
		199, 208, 218, 228, 238, 247, 257, 267, 276, 286, 296, 305, 315, 324, 333, 343, 352, 362, 
		371, 380, 389, 399, 408, 417, 426, 435, 444, 453, 462, 471, 479, 488, 497, 506, 514, 523, 
		531, 540, 548, 556, 565, 573, 581, 589, 597, 605, 613, 621, 629, 637, 644, 652, 659, 667, 
		674, 682, 689, 696, 703, 710, 717, 724, 731, 738, 745, 751, 758, 764, 771, 777, 783, 790, 
		796, 802, 808, 813, 819, 825, 830, 836, 841, 847, 852, 857, 862, 867, 872, 877, 882, 887, 
		891, 896, 900, 904, 909, 913, 917, 921, 925, 928, 932, 936, 939, 942, 946, 949, 952, 955, 
		958, 961, 964, 966, 969, 971, 973, 976, 978, 980, 982, 984, 985, 987, 989, 990, 991, 993, 
		994, 995, 996, 997, 997, 998, 999, 999, 1000, 1000, 1000, 1000 }; 
	
	private static short[] lastColor = new short[3];
	
	/**
	 * Sets the color only when it differs from the packed 0xRRGGBB value already on g. It then
	 * fills an ellipse in the w by h box when graphics quality is above 0, or a plain rectangle at
	 * quality 0.
	 */
	public static void fillShape( Graphics g, short[] rgbColor, int x, int y, int w, int h){
		if(g.getColor() != (rgbColor[0] << 16 | rgbColor[1] << 8 | rgbColor[2])){
			GameTables.lastColor = rgbColor;
			g.setColor(rgbColor[0], rgbColor[1], rgbColor[2]);
		}
		
		if( GameScreen.getGraphicsQuality() > 0)
			g.fillArc( x, y, w, h, 0, 360);
		else
			g.fillRect( x, y, w, h);			
	}
	
	static{
		rgbColors[0]  = new short[][]{ { 70, 175, 8} };
		rgbColors[1]  = new short[][]{ { 13, 211, 132} };
		rgbColors[2]  = new short[][]{ { 0, 198, 96} };
		rgbColors[3]  = new short[][]{ { 10, 71, 214} };
		rgbColors[4]  = new short[][]{ { 159, 12, 233} };
		rgbColors[5]  = new short[][]{ { 175, 8, 167} };
		
		rgbColors[6]  = new short[][]{ { 153, 10, 62} };
		rgbColors[7]  = new short[][]{ { 201, 95, 3} };
		rgbColors[8]  = new short[][]{ { 199, 212, 12} };
		rgbColors[9]  = new short[][]{  { 153, 10, 62}, { 201, 95, 3}, { 199, 212, 12}, { 70, 175, 8}, { 10, 71, 214}, { 159, 12, 233 } };
		
		rgbColors[10] = new short[][]{ { 7, 191, 197}, { 175, 8, 167}, { 210, 210, 210 }, { 175, 8, 167}, { 7, 191, 197 } };
		rgbColors[11] = new short[][]{ { 16, 16, 16 }, { 174, 0, 0 }, { 174, 0, 0 } };
		rgbColors[12] = new short[][]{ { 70, 175, 8}, { 10, 71, 214}, { 159, 12, 233}, { 153, 10, 62}, { 201, 95, 3}, { 199, 212, 12}, {210, 210, 210 }, 
										{ 70, 175, 8}, { 10, 71, 214}, { 159, 12, 233}, { 153, 10, 62}, { 201, 95, 3}, { 199, 212, 12} };
		rgbColors[13] = new short[][]{ { 16, 16, 16 }, {210, 210, 210 }, { 153, 10, 62}, {210, 210, 210 }, { 16, 16, 16 } };
		rgbColors[14] = new short[][]{ {16, 16, 16}, {210, 210, 210 }, {210, 210, 210 } };
		
		rgbColors[15] = new short[][]{ { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 10, 71, 214}, { 10, 71, 214} };
		rgbColors[16] = new short[][]{ { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 199, 212, 12}, { 199, 212, 12} };
		rgbColors[17] = new short[][]{ { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 174, 0, 0 }, { 201, 95, 3}, { 201, 95, 3}, { 201, 95, 3}, 
									   { 199, 212, 12}, { 199, 212, 12}, { 201, 95, 3}, { 201, 95, 3} };
		rgbColors[18] = new short[][]{ { 10, 71, 214 },{ 10, 71, 214 },{ 10, 71, 214 }, { 10, 71, 214 }, 
									   { 7, 191, 197 }, { 7, 191, 197 }, 
									   { 7, 191, 197 }, { 13, 211, 132 }, { 13, 211, 132 }, { 7, 191, 197 }, 
									   { 7, 191, 197 }, { 7, 191, 197 } };
		rgbColors[19] = new short[][]{ { 0, 101, 0 }, {0, 101, 0 }, {0, 101, 0 }, {0, 101, 0 }, { 0, 144, 0 }, 
									   { 0, 144, 0 }, {0, 144, 0 }, {70, 175, 8 }, { 70, 175, 8 }, {0, 144, 0 }, {0, 144, 0 }, {0, 144, 0 } };
		
		// Thresholds never decrease with level, running from 0 at level 0 to 1000 for levels 17 to
		// 19.
		GameTables.thresholds[0]  = 0;
		GameTables.thresholds[1]  = 100;
		GameTables.thresholds[2]  = 200;
		GameTables.thresholds[3]  = 300;
		GameTables.thresholds[4]  = 400;
		GameTables.thresholds[5]  = 500;
		
		GameTables.thresholds[6]  = 600;
		GameTables.thresholds[7]  = 700;
		GameTables.thresholds[8]  = 800;
		GameTables.thresholds[9]  = 850;
		GameTables.thresholds[10] = 850;
		GameTables.thresholds[11] = 900;
		GameTables.thresholds[12] = 900;
		GameTables.thresholds[13] = 950;
		GameTables.thresholds[14] = 950;
		GameTables.thresholds[15] = 950;
		GameTables.thresholds[16] = 950;
		GameTables.thresholds[17] = 1000;
		GameTables.thresholds[18] = 1000;
		GameTables.thresholds[19] = 1000;
		
		// Each of the 20 levels gets exactly one count across these chained assignments.
		GameTables.counts[0] = GameTables.counts[1] = GameTables.counts[2] = GameTables.counts[3] = GameTables.counts[4] = 
		GameTables.counts[5] = GameTables.counts[6] = GameTables.counts[7] = GameTables.counts[8] = 1;
		GameTables.counts[9] = GameTables.counts[10] = GameTables.counts[13] = GameTables.counts[15] = GameTables.counts[16] = 5;
		GameTables.counts[11] = GameTables.counts[14] = 10;
		GameTables.counts[12] = 2;
		GameTables.counts[17] = GameTables.counts[18] = GameTables.counts[19] = 4;
		
		// Every level gets a speed: 91 for most, and 35, 70, 102 or 65 for the rest.
		GameTables.speeds[0] = GameTables.speeds[1] = GameTables.speeds[2] = GameTables.speeds[3] = GameTables.speeds[4] = 91;
		GameTables.speeds[5] = GameTables.speeds[6] = GameTables.speeds[7] = GameTables.speeds[8] = 91;
		GameTables.speeds[9] = GameTables.speeds[10] = GameTables.speeds[15] = GameTables.speeds[16] = 91;
		GameTables.speeds[11] = GameTables.speeds[13] = GameTables.speeds[14] = 35;
		GameTables.speeds[12] = 70;
		
		GameTables.speeds[17] = 102;
		GameTables.speeds[18] = 102;
		GameTables.speeds[19] = 65;
		
		// Level 9 is the only negative entry, and levels 12 and 19 are not assigned here, so they
		// keep the default 0.
		GameTables.kinds[0] = 0;
		GameTables.kinds[1] = 1;
		GameTables.kinds[2] = 2;
		GameTables.kinds[3] = 3;
		GameTables.kinds[4] = 4;
		GameTables.kinds[5] = 5;
		GameTables.kinds[6] = 6;
		GameTables.kinds[7] = 7;
		GameTables.kinds[8] = 8;
		GameTables.kinds[9] = -1;
		GameTables.kinds[10] = 4;
		
		GameTables.kinds[11] = 6;
		GameTables.kinds[13] = 6;
		GameTables.kinds[14] = 3;
		GameTables.kinds[15] = 3;
		GameTables.kinds[16] = 6;
		GameTables.kinds[17] = 7;
		
		GameTables.kinds[18] = 2;
	}
}
