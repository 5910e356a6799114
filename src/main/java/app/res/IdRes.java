/*
 * Holds one int identifier per name for buttons, text views, lists, fragments, navigation entries
 * and the like as non-final public static fields of an abstract class with no methods, and across
 * the whole class the values rise with the names' character order, as in acceptBtn 2131230736,
 * accountTv 2131230770 and actionCancel 2131230772, so the order of declaration says nothing about
 * numeric order.
 */
package app.res;

public abstract class IdRes {

    public static int homeNavigationHostFragment = 2131231059;
    /**
     * navigation_base here is 2131231205, and navigation_startup below is 2131231207, whereas
     * NavigationRes holds 2131689474 and 2131689475 under the same names; the class named in the
     * reference decides the value.
     */
    public static int navigation_base = 2131231205;

    /**
     * navigationAdmin, navigationUserRead, navigationUserReadWrite and navigationUserWrite hold
     * 2131231194 to 2131231197 in that order, separate from the NavigationRes navigation_admin and
     * navigation_user_ fields, which lie between 2131689473 and 2131689478.
     */
    public static int navigationAdmin = 2131231194;
    public static int navigationUserWrite = 2131231197;
    public static int navigationUserRead = 2131231195;
    public static int navigationUserReadWrite = 2131231196;

    public static int measurementTitleTv = 2131231146;
    public static int maxMinTitleTv = 2131231142;
    public static int alertLevelTitleTv = 2131230812;
    public static int dosimeterTitleTv = 2131230975;
    public static int currentMeasurementTitleTv = 2131230937;

    public static int measurementTv = 2131231147;
    public static int maxMinTv = 2131231143;
    public static int alertLevelEt = 2131230811;
    public static int dosimeterList = 2131230973;

    public static int deviceTv = 2131230960;
    public static int dbLevelTv = 2131230947;
    public static int alertLevelTv = 2131230813;

    public static int dosePercentValueTv = 2131230972;

    public static int percentTv = 2131231266;
    public static int dosimeterProgressView = 2131230974;
    public static int timeTv = 2131231452;

    public static int shiftsBtn = 2131231357;

    /**
     * tunOnOffBtn and turnOnOffBtn hold different values, 2131231478 and 2131231479, so they
     * identify two separate things.
     */
    public static int tunOnOffBtn = 2131231478;
    public static int turnOnOffBtn = 2131231479;

    public static int shiftTimesList = 2131231356;
    public static int buyBtn = 2131230876;
    public static int buyTv = 2131230877;
    public static int adsContainer = 2131230810;

    public static int startupLoginOptionsFragment = 2131231395;

    /**
     * startupLoginOptionsFragment and its two _to_ fields are consecutive, 2131231395 to
     * 2131231397, and startupRegisterFragment_to_organizationsFragment, 2131231399, is one above
     * startupRegisterFragment, 2131231398; each _to_ field is its own identifier, not a
     * combination of the values of the names it joins.
     */
    public static int startupLoginOptionsFragment_to_organizationsFragment = 2131231396;
    public static int startupLoginOptionsFragment_to_startupRegisterFragment = 2131231397;
    public static int startupRegisterFragment_to_organizationsFragment = 2131231399;
    public static int organizationsFragment_to_homeActivity = 2131231245;

    public static int qrBtn = 2131231290;
    public static int container = 2131230927;

    public static int permissionsTv = 2131231269;

    public static int adminBtn = 2131230809;
    public static int readAndWriteBtn = 2131231294;
    public static int readBtn = 2131231295;
    public static int writeBtn = 2131231513;

    public static int filtersContainer = 2131231022;

    public static int permissionsBtn = 2131231268;

    public static int emailTv = 2131230998;
    public static int audioDataList = 2131230839;
    /**
     * progress, 2131231283, is not LayoutRes.progress, 2131427513, nor progressBar or
     * progressRoot, which are 2131231284 and 2131231285.
     */
    public static int progress = 2131231283;
    public static int resetBtn = 2131231306;
    public static int setBtn = 2131231348;
    public static int alertLvlBtn = 2131230814;
    public static int startDateBtn = 2131231391;
    public static int endDateBtn = 2131231001;
    public static int soundChart = 2131231374;

    public static int fragmentContainerm = 2131231033;
    public static int devicesFragment = 2131230961;
    public static int historyFragment = 2131231055;

    public static int seekBar = 2131231339;

    public static int plusBtn = 2131231271;
    public static int minusBtn = 2131231153;
    public static int nameEt = 2131231190;
    public static int reportCont = 2131231301;
    public static int reportsList = 2131231304;
    public static int daysView = 2131230946;
    public static int filterDevice = 2131231021;

    /**
     * minutesPicker, 2131231154, and secondsPicker, 2131231338, are far apart because values
     * follow the names' character order, not the way fields are grouped here.
     */
    public static int minutesPicker = 2131231154;
    public static int secondsPicker = 2131231338;

    public static int chartView = 2131230894;
    public static int titleTv = 2131231455;
    public static int progressBar = 2131231284;

    public static int legendCard = 2131231095;
    public static int cardMarker = 2131230883;
    public static int nameTv = 2131231191;

    public static int reportsSwipeToRefresh = 2131231305;

    public static int markerIco = 2131231116;

    public static int reportScroll = 2131231302;

    public static int maxTimeTv = 2131231144;

    public static int legendIco = 2131231097;
    public static int bottomNavigationView = 2131230860;
    public static int tabs = 2131231417;

    public static int joinBtn = 2131231086;

    public static int totalTimeTv = 2131231465;

    /**
     * shiftEndTv, shiftIcon, shiftStartTv, shiftTimeTv, shiftTimesList, shiftsBtn and shiftsList
     * run from 2131231352 to 2131231358 in that order, though the last three are declared
     * elsewhere in the class.
     */
    public static int shiftTimeTv = 2131231355;
    public static int shiftStartTv = 2131231354;
    public static int shiftEndTv = 2131231352;
    public static int shiftIcon = 2131231353;

    public static int shiftsList = 2131231358;

    public static int actionRefresh = 2131230779;
    public static int acceptBtn = 2131230736;
    public static int rejectBtn = 2131231299;

    public static int alertsList = 2131230817;

    public static int bottomCard = 2131230857;
    public static int pendingUsersFragment = 2131231263;
    public static int pendingUsersDescriptionTv = 2131231262;
    public static int pendingUsersList = 2131231264;
    public static int usersList = 2131231489;
    public static int usersFragment = 2131231488;
    public static int usersDescriptionTv = 2131231487;

    public static int devicesList = 2131230962;
    public static int drawerLayout = 2131230985;
    public static int navigationView = 2131231198;

    /**
     * tabActivity, tabAlerts, tabReports and tabs take 2131231413, 2131231414, 2131231416 and
     * 2131231417; no field in this class holds 2131231415.
     */
    public static int tabActivity = 2131231413;
    public static int tabReports = 2131231416;
    public static int tabAlerts = 2131231414;
    public static int usersViewPager = 2131231491;
    public static int usersTabLayout = 2131231490;
    public static int organizationsFragment = 2131231244;

    public static int premiumToolbar = 2131231279;
    public static int mainToolbar = 2131231115;

    public static int headerUser = 2131231049;
    public static int homeActivity = 2131231057;
    public static int startupRegisterFragment = 2131231398;

    public static int reportBtn = 2131231300;

    public static int nioshBtn = 2131231213;
    public static int oshaBtn = 2131231246;

    /**
     * The niosh and osha fields come in adjacent pairs: nioshBtn 2131231213 and nioshRb
     * 2131231214, oshaBtn 2131231246 and oshaRb 2131231247.
     */
    public static int nioshRb = 2131231214;
    public static int oshaRb = 2131231247;

    /**
     * separator, separator1 and separator2 are consecutive, 2131231345 to 2131231347.
     */
    public static int separator = 2131231345;
    public static int separator1 = 2131231346;
    public static int separator2 = 2131231347;

    public static int internalErrorContainer = 2131231079;
    public static int internetErrorContainer = 2131231080;

    public static int dateTv = 2131230944;
    public static int legendTv = 2131231098;
    public static int listOfDevicesTv = 2131231104;

    public static int guideline = 2131231046;
    public static int guidelineHalf = 2131231047;

    public static int tutorialView = 2131231480;

    public static int alertLvlGuideline = 2131230815;

    public static int containerImg = 2131230928;
    public static int actionCancel = 2131230772;

    public static int stopBtn = 2131231407;
    public static int statusIcon = 2131231403;
    public static int statusTv = 2131231404;

    public static int stateIcon = 2131231400;
    public static int valueTv = 2131231492;

    public static int imgBigView = 2131231071;
    public static int main = 2131231113;

    public static int headerRoot = 2131231048;

    /**
     * actionPdf2 and actionCsv2 are separate identifiers, each one above its plain form: actionPdf
     * is 2131230777 and actionPdf2 2131230778, actionCsv is 2131230773 and actionCsv2 2131230774.
     */
    public static int actionPdf = 2131230777;
    public static int actionCsv = 2131230773;
    public static int actionPdf2 = 2131230778;
    public static int actionCsv2 = 2131230774;

    public static int activitiesList = 2131230800;
    public static int activitiesSwipeToRefresh = 2131230801;
    public static int actionSettings = 2131230780;
    public static int settings = 2131231349;
    public static int emailEt = 2131230997;

    public static int legendGrid = 2131231096;

    public static int accountTv = 2131230770;
    public static int addBtn = 2131230805;
    public static int appbar = 2131230835;
    public static int codeScannerView = 2131230905;
    public static int measurementFragment = 2131231145;
    public static int navigation_startup = 2131231207;
    public static int navigation_subscriptions = 2131231208;
    public static int progressRoot = 2131231285;
    public static int scrollView = 2131231326;
    /**
     * toolbar here, 2131231458, differs from LayoutRes.toolbar, 2131427537, and from mainToolbar,
     * 2131231115, and premiumToolbar, 2131231279.
     */
    public static int toolbar = 2131231458;
}
