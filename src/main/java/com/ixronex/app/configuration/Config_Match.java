package com.ixronex.app.configuration;

/**
 * Matches. The constant names are the values the server sends and receives; value is the label
 * shown.
 */
public class Config_Match {

	/**
	 * What a team feed entry reports.
	 */
	public enum Action {
		create_round_match, create_rounds_match, launch_pksummon, launch_pksummon_target, reject_sumon,
		accept_summon, create_teamaccount, create_activity, accept_summon_activity
	}

	/**
	 * Whether a round member has confirmed the scores.
	 */
	public enum Confirm {
		y("已确认"), n("未确认");

		public final String value;

		Confirm(String value) {
			this.value = value;
		}
	}

	/**
	 * Whether a match member is a guest. The order is the order of the choices.
	 */
	public enum Guest {
		y("嘉宾"), n("队员");

		public final String value;

		Guest(String value) {
			this.value = value;
		}
	}

	public enum Rule {
		stroke("比杆赛"), hole("比洞赛");

		public final String value;

		Rule(String value) {
			this.value = value;
		}
	}

	public enum Status {
		draft("草稿"), wait("未开始"), doing("进行中"), done("已结束"), cancel("已取消");

		public final String value;

		Status(String value) {
			this.value = value;
		}
	}

	/**
	 * State of a challenge between two teams.
	 */
	public enum Summondetail {
		wait("等待回复"), accept("已接受"), reject("已拒绝"), cancel("已取消");

		public final String value;

		Summondetail(String value) {
			this.value = value;
		}
	}

	public enum Type {
		global, pk, team
	}
}
