/*
 * Static strings only: labels holds the hints, and each entries row pairs a story line with a flag
 * string, "0" or "1".
 */
package com.bf.gamedata;

/**
 * 文字：加载提示与第一关前的剧情
 */
public class SceneData {
	public static String sceneId = "提示：";
	public static String[] labels = {
			"按住屏幕即可连续射击",
			"弹药用光时点左下角换弹，也可以摇一摇手机",
			"右下角切换武器，投掷模式下点屏幕投出道具",
			"击中掉落的道具可以回血、补弹或加分",
			"金币可以在军械库购买和升级武器" };
	// {文字, 是否闪烁标记 "1"}
	public static String[][] entries = {
			{ "长官，敌人已经占领了前方的村庄。", "0" },
			{ "收到。特攻队准备出发！", "1" },
			{ "注意掩体后的敌人，他们会突然出现。", "0" },
			{ "明白，火线大特攻，开始行动！", "1" } };
}
