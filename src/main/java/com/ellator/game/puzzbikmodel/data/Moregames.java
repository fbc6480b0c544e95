/*
 * Picks a listed package to promote, returning its index, or -1 before 10 total stage clears or
 * when every package is installed. Each uninstalled entry wins on a Rand(100) < 70 draw. If no
 * draw hits, the first uninstalled entry is used; for example, if both entries miss, the result is
 * 0.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class Moregames {
	public static String[] MOREGAMES_PACKNAME = {
		"com.aifungame.game.aiphtpuzz" 	
		,"com.ellator.game.puzzstarmodel" 	
	};
	public static int selectGame;
	
	static public int GetMoregame()
	{
		if(Applet.themaManager.GetStageClearCntAll() < 10) return -1;
		int ret = -1;
		for(int i = 0;i < MOREGAMES_PACKNAME.length;i++)
		{
			if(!Applet.mainApp.IsPackageInstall(MOREGAMES_PACKNAME[i]))
			{
				if(ret < 0)
					ret = i;
				if(ClbUtil.Rand(100) < 70)
				{
					ret = i;
					break;
				}
			}
		}
		return ret;
	}
}
