package com.norrofen.shared_google;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099683;

    public static int purple_200 = 2131100304;

    public static int purple_500 = 2131100305;

    public static int purple_700 = 2131100306;

    public static int teal_200 = 2131100319;

    public static int teal_700 = 2131100320;

    public static int white = 2131100324;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131230919;

    public static int ic_launcher_foreground = 2131230920;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131951662;

    private string() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    private xml() {}
  }
}
