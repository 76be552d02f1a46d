package edu.mirovia.cs360.ccook.project;

public final class R {
    private R() { }

    public static final class layout {
        private layout() { }

        public static int home = 2131427372;
        public static int login = 2131427375;
        public static int record_weight = 2131427433;
        public static int set_goal = 2131427437;
        public static int sms = 2131427438;
        public static int weight_items = 2131427440;
    }

    public static final class drawable {
        private drawable() { }

        public static int border = 2131165306;
        public static int grid_item_background = 2131165320;
        public static int home = 2131165321;
        public static int ic_launcher_background = 2131165332;
        public static int ic_launcher_foreground = 2131165333;
        public static int notebook = 2131165401;
        public static int scale = 2131165415;
        public static int settings = 2131165416;
        public static int sortasc = 2131165417;
        public static int sortdesc = 2131165418;
    }

    public static final class string {
        private string() { }

        public static int add_new_data = 2131755035;
        public static int adding_weight_for_user_id = 2131755036;
        public static int app_name = 2131755038;
        public static int authentication_failed = 2131755040;
        public static int calendar = 2131755047;
        public static int cancel = 2131755055;
        public static int checking_database_for_user = 2131755059;
        public static int configure_grid = 2131755061;
        public static int congrats = 2131755062;
        public static int congrats_on_reaching_your_goal = 2131755063;
        public static int congrats_on_reaching_your_goal_we_know_you_could_do_it = 2131755064;
        public static int creating_new_database_with_tables = 2131755065;
        public static int current_weight = 2131755066;
        public static int database = 2131755067;
        public static int database_file = 2131755068;
        public static int dateFormat = 2131755069;
        public static int date_header = 2131755070;
        public static int delete = 2131755071;
        public static int developer_name = 2131755072;
        public static int edit = 2131755073;
        public static int edit_weight = 2131755074;
        public static int enter_weight = 2131755075;
        public static int entryid = 2131755076;
        public static int error_init_db = 2131755079;
        public static int failed_to_login_user = 2131755083;
        public static int failed_to_register_user = 2131755084;
        public static int go_back = 2131755085;
        public static int goal_met = 2131755086;
        public static int goal_weight = 2131755087;
        public static int grabbing_weights_in_for_user_id = 2131755088;
        public static int home = 2131755090;
        public static int iskg = 2131755092;
        public static int kg = 2131755094;
        public static int lb = 2131755095;
        public static int log_into_your_account_or_register_a_new_one = 2131755096;
        public static int login = 2131755097;
        public static int login_error = 2131755098;
        public static int login_successful = 2131755099;
        public static int loginactivity = 2131755100;
        public static int lose_gain = 2131755101;
        public static int password = 2131755202;
        public static int phoneNumber = 2131755208;
        public static int record_goal = 2131755209;
        public static int record_weight = 2131755210;
        public static int register = 2131755211;
        public static int registering_new_user = 2131755212;
        public static int registration_failed = 2131755213;
        public static int registration_successful = 2131755214;
        public static int request_sms_permission = 2131755215;
        public static int save = 2131755216;
        public static int settings = 2131755221;
        public static int sms_failed_to_send_please_try_again = 2131755224;
        public static int sms_permission_offer = 2131755225;
        public static int sort = 2131755226;
        public static int sort_by_date = 2131755227;
        public static int stats = 2131755228;
        public static int the_app_s_logo = 2131755230;
        public static int to_gain = 2131755231;
        public static int to_lose = 2131755232;
        public static int unset = 2131755233;
        public static int upgrading_database_due_to_version_change_wiping_data = 2131755234;
        public static int userid = 2131755235;
        public static int username = 2131755236;
        public static int validating_password_for_user = 2131755237;
        public static int weight = 2131755238;
        public static int weight_date = 2131755239;
        public static int weight_header = 2131755240;
        public static int weight_must_be_between_20_kg_and_430_kg = 2131755241;
        public static int weight_must_be_between_45_lbs_and_950_lbs = 2131755242;
        public static int weight_scale = 2131755243;
        public static int your_weight_journey = 2131755244;
    }

    public static final class style {
        private style() { }

        public static int Base_Theme_Project = 2131820664;
        public static int Theme_Project = 2131821170;
    }

    public static final class xml {
        private xml() { }

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
    }

    public static final class menu {
        private menu() { }

        public static int add = 2131558400;
        public static int mainmenu = 2131558401;
    }

    public static final class color {
        private color() { }

        public static int black = 2131034145;
        public static int purpleLight = 2131034869;
        public static int white = 2131034884;
    }

    public static final class id {
        private id() { }

        public static int addDataButton = 2131230791;
        public static int appLogo = 2131230801;
        public static int appName = 2131230802;
        public static int appNameHeader = 2131230803;
        public static int btnRequestSMSPermission = 2131230822;
        public static int buttonLogin = 2131230823;
        public static int buttonRegister = 2131230825;
        public static int calendarIcon = 2131230827;
        public static int currentWeightButton = 2131230862;
        public static int dateTextView = 2131230866;
        public static int deleteIcon = 2131230872;
        public static int editIcon = 2131230902;
        public static int goalWeightButton = 2131230933;
        public static int imageScale = 2131230953;
        public static int losegainTextView = 2131230974;
        public static int main = 2131230976;
        public static int navigation_home = 2131231043;
        public static int navigation_settings = 2131231044;
        public static int navigation_stats = 2131231045;
        public static int record_weight = 2131231096;
        public static int recyclerView = 2131231098;
        public static int set_Goal = 2131231130;
        public static int smsPermissionExplanation = 2131231141;
        public static int sortButtonLayout = 2131231146;
        public static int sortByDateDescText = 2131231147;
        public static int sortByDateIcon = 2131231148;
        public static int textLoginToContinue = 2131231190;
        public static int textName = 2131231191;
        public static int textPassword = 2131231192;
        public static int textUsername = 2131231197;
        public static int unit_kg = 2131231225;
        public static int unit_lb = 2131231226;
        public static int weightDifferenceButton = 2131231239;
        public static int weightJourneyHeader = 2131231240;
        public static int weightJourneyLayout = 2131231241;
        public static int weightScaleIcon = 2131231242;
        public static int weightTextView = 2131231243;
        public static int weight_input = 2131231244;
        public static int weight_unit_group = 2131231245;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;
    }
}
