package cn.zy.mp3;

public final class R {

	private R() {

	}

	public static final class string {

		public final static int app_name = 2131558438;

		private string() {

		}

	}
}
