// Stand-in for the Ohayoo SDK's real-name reward: the stand-in gives no reward, so it hands on null.
package com.ss.union.game.sdk.core.realName.entity;

public class LGRealNameRewardInfo {
}
