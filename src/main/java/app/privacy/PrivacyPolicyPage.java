/*
 * Shows a fixed, scrollable privacy-policy screen inside a swipe-back page. The page supplies an
 * action bar with a hardcoded title and back icon, and createContainer builds the nested content
 * view, which it also keeps in contentView. That content view builds its whole hierarchy in its
 * constructor: a white frame holding a ScrollView, which holds a vertical LinearLayout with a bold
 * title TextView above a selectable body TextView. All text comes from string literals in
 * fillText, so nothing is loaded or changed at run time, and onMessage ignores every event.
 */
package app.privacy;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.controller.CommandDispatcher;
import app.event.EventBundle;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;

public class PrivacyPolicyPage extends SwipeBackPage {

    /**
     * Set only by createContainer and stays null until that runs. Each further call replaces it
     * with a freshly built view, so read it only after the container has been created.
     */
    public PrivacyPolicyContentView contentView;

    /**
     * Passes both arguments to the SwipeBackPage constructor and does nothing else. No views are
     * built here, so contentView is still null afterwards.
     */
    public PrivacyPolicyPage(Context context, CommandDispatcher pageParamsDispatcher) {
        super(context, pageParamsDispatcher);
    }

    @Override
    public AbstractPageBase createContent() {
        // Returns null, so no AbstractPageBase child is created. Every view this page shows is
        // built in createContainer instead.
        return null;
    }

    @Override
    public ViewGroup createContainer() {
        // Each call builds a new PrivacyPolicyContentView, whose constructor already lays out and
        // fills the whole hierarchy. The view is stored in contentView before being returned as
        // the container.
        contentView = new PrivacyPolicyContentView(getContext());
        return contentView;
    }

    @Override
    public ActionBarView createActionBar() {
        ActionBarView actionBarView = new ActionBarView(getContext(), this);
        // The title is a hardcoded Chinese string rather than a string resource, so it does not
        // follow the device locale. The back icon is loaded from R.drawable.back through the
        // ResourceHelper singleton.
        actionBarView.setTitle("隐私政策");
        actionBarView.setBackDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.back));
        return actionBarView;
    }

    @Override
    public boolean onMessage(int eventId, EventBundle eventParams, EventBundle eventResult) {
        // Returns false for every eventId without reading eventParams or writing eventResult.
        return false;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * PrivacyPolicyPage and can only be created through one, as createContainer does with
     * getContext(). The four public view fields are all assigned inside buildLayout.
     */
    public class PrivacyPolicyContentView extends FrameLayout {

        public ScrollView scrollView;
        public LinearLayout container;
        public TextView titleView;
        public TextView bodyView;

        public PrivacyPolicyContentView(Context context) {
            super(context);

            // The hierarchy is built in the constructor, so all four view fields are non-null and
            // both texts are already set once construction returns.
            buildLayout();
        }

        public final void buildLayout() {
            Context context = getContext();
            // 0xffffffff is opaque white; the leading ff byte is full alpha. The frame therefore
            // covers whatever lies behind the page.
            setBackgroundColor(0xffffffff);

            scrollView = new ScrollView(context);
            // -1 is MATCH_PARENT for both width and height, so the scroll view fills this frame.
            // Content taller than the frame then scrolls vertically.
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

            container = new LinearLayout(context);
            // A ScrollView accepts only one direct child, so the title and body are grouped in
            // this LinearLayout. FrameLayout.LayoutParams suits it because ScrollView is a
            // FrameLayout subclass.
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
            // The chained assignment evaluates dp(10.0F) once and gives the same pixel value to
            // both margins. This leaves a 10 dp gutter on each side of the text column.
            containerParams.rightMargin = containerParams.leftMargin = ResourceHelper.getInstance().dp(10.0F);
            container.setLayoutParams(containerParams);
            container.setOrientation(LinearLayout.VERTICAL);

            titleView = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
            // Width -1 with height -2 (WRAP_CONTENT) makes the title span the column while staying
            // only as tall as its text. Equal 10 dp top and bottom margins separate it from the
            // top edge and from the body.
            titleParams.topMargin = titleParams.bottomMargin = ResourceHelper.getInstance().dp(10.0F);
            titleView.setLayoutParams(titleParams);
            // 0xff333333 is opaque dark grey, a darker shade than the body's 0xff666666, so the
            // heading stands out.
            titleView.setTextColor(0xff333333);
            // The unit is COMPLEX_UNIT_PX because sp already returns pixels. Passing that
            // value with the default sp unit would scale it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16.0F));
            // Applies the bold style of the default font, with no custom font file involved.
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            bodyView = new TextView(context);
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
            // This uses the same MATCH_PARENT width and WRAP_CONTENT height as the title but sets
            // no margins. The body therefore starts directly under the title's 10 dp bottom
            // margin.
            bodyView.setLayoutParams(bodyParams);
            bodyView.setTextColor(0xff666666);
            // The body uses 14 against the title's 16, and that size gap together with the lighter
            // grey marks the heading off from the body.
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(14.0F));
            // Selectable text lets the user long-press and copy parts of the policy, such as
            // contact details.
            bodyView.setTextIsSelectable(true);

            // This must run after both TextViews exist, because fillText writes into titleView and
            // bodyView directly. Called any earlier, it would throw a NullPointerException.
            fillText();

            // Views are attached innermost first: title then body into the column, the column into
            // the scroll view, and the scroll view into this frame. The add order inside the
            // column is what places the title above the body.
            container.addView(titleView);
            container.addView(bodyView);
            scrollView.addView(container);
            addView(scrollView);
        }

        public final void fillText() {
            // Overwrites both TextViews with fixed literals, so calling it again only resets the
            // same text. In the body string, blank lines separate paragraphs and single line
            // breaks split the fields of each numbered entry.
            titleView.setText("（二）隐私政策");
            bodyView.setText("“智能人脸测试”的运营主体示例网络技术公司（以下简称“我们”）深知个人信息对您的重要性，并会尽力保护您的个人信息安全可靠，我们致力于维持您对我们的信任，恪守以下原则，保护您的个人信息：权责一致原则，目的明确原则，选择同意原则，最少够用原则，确保安全原则，主体参与原则，公开透明原则等等。同时我们承诺，我们将按业界成熟的安全解决方案，采取相应的安全保护措施来保护您的个人信息。鉴此，我们制定本《隐私政策》（下称“本政策 /本隐私政策”）并提醒您：\n\n" +
                    "本政策适用于“智能人脸测试”软件及相关服务。最近更新日期:2023年01月05日。\n\n" +
                    "在使用“智能人脸测试”软件及相关服务前，请您务必仔细阅读并理解本政策，在确认充分理解并同意后使用相关产品或服务。一旦您使用“智能人脸测试”软件及相关服务，即表示您已充分理解并同意本政策。如对本政策内容有任何疑问、意见或建议，您可通过“智能人脸测试”提供的各种联系方式与我们联系。\n\n" +
                    "本隐私政策部分将帮助您了解以下内容：\n\n" +
                    "1、我们向您收集的个人信息及其用途\n\n" +
                    "2、我们可能需要获取的您的设备权限\n\n" +
                    "3、我们如何共享、披露您的个人信息\n\n" +
                    "4、我们如何保护您的个人信息\n\n" +
                    "5、您如何管理您的个人信息\n\n" +
                    "6、我们如何处理未成年人的个人信息\n\n" +
                    "7、我们存储您的个人信息的位置和方式\n\n" +
                    "8、本隐私政策如何更新\n\n" +
                    "9、如何联系我们\n\n" +
                    "一、我们向您收集的个人信息及其用途\n\n" +
                    "为了实现向您提供我们产品及/或服务的基本功能，我们可能会收集、使用下列与您有关的信息才能实现上述这些功能。收集及使用您个人信息的业务场景包括：\n\n" +
                    "1.\n业务场景：统计分析和异常监测\n" +
                    "收集目的：用于标识设备、统计设备数量，作为统计分析时使用的维度，监测异常，预防安全风险，提高服务的安全性\n" +
                    "收集方式：APP收集\n" +
                    "个人信息字段：设备信息（设备型号、操作系统版本、设备配置、设备标识、设备网络信息、设备环境等软硬件）、日志信息（网络日志信息、异常日志信息）\n\n" +
                    "2.\n业务场景：广告投放\n" +
                    "收集目的：优化广告投放及广告监测归因、反作弊\n" +
                    "收集方式：APP收集\n" +
                    "个人信息字段：设备信息（设备品牌、型号、软件系统版本、分辨率、网络信号强度、AndroidID、IP地址、设备语言、传感器信息等基础信息）\n\n" +
                    "3.\n业务场景：用户反馈\n" +
                    "收集目的：方便联系用户，便于定位解决用户反馈的问题，用户可选择要不要留下联系方式\n" +
                    "收集方式：用户输入\n" +
                    "个人信息字段：联系方式（邮箱或QQ号、微信号、手机号等）\n\n" +
                    "4.\n业务场景：图片人像分析测试\n" +
                    "收集目的：利用技术对于图片进行分析然后将结果展示给用户\n" +
                    "收集方式：用户输入\n" +
                    "个人信息字段：图片（用户选择上传，使用完毕限定时间一天内将删除）\n\n\n" +
                    "根据相关法律法规规定，以下情形中收集您的个人信息无需征得您的授权同意：\n\n" +
                    "1、与国家安全、国防安全有关的；\n\n" +
                    "2、与公共安全、公共卫生、重大公共利益有关的；\n\n" +
                    "3、与犯罪侦查、起诉、审判和判决执行等有关的；\n\n" +
                    "4、出于维护个人信息主体或其他个人的生命、财产等重大合法权益但又很难得到您本人同意的；\n\n" +
                    "5、所收集的个人信息是您自行向社会公众公开的；\n\n" +
                    "6、从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道；\n\n" +
                    "7、根据您的要求签订合同所必需的；\n\n" +
                    "8、法律法规规定的其他情形。\n\n" +
                    "如我们停止运营“智能人脸测试”软件及相关服务，我们将立即停止收集您个人信息的活动，将停止运营的通知以逐一送达或公告的形式通知您，并按相关法律法规的规定对所持有的个人信息进行删除或匿名化处理。\n\n" +
                    "二、我们可能需要获取的您的设备权限\n\n" +
                    "为提升您在“智能人脸测试”的服务体验，我们在您使用软件中可能会收集和使用您的个人信息。如果您不提供这些个人信息，您依然可以通过软件使用部分功能，但您可能无法使用需要权限的相关功能。关于功能收集的信息和使用目的，详见如下清单\n\n" +
                    "Android系统：\n\n" +
                    "1.\n权限类型：写入外部存储空间权限\n" +
                    "权限名称：android.permission.WRITE_EXTERNAL_STORAGE\n" +
                    "权限功能说明：将需要存储的数据写入外部存储\n" +
                    "使用场景或目的：1.在测试结果出来时，用户可以保持结果图片进行分享。2.用户在进行意见反馈时，用户可存储反馈时的拍照图片。\n\n" +
                    "2.\n权限类型：读取外部存储空间权限\n" +
                    "权限名称：android.permission.READ_EXTERNAL_STORAGE\n" +
                    "权限功能说明：读取需要存储的外部数据\n" +
                    "使用场景或目的： 1.在使用需要上传图片进行测试的时候，用户选择需要的图片上传 2.在进行意见反馈时，用户可以选择并读取需要反馈问题相关的图片\n\n" +
                    "3.\n权限类型：电话状态及身份权限\n" +
                    "权限名称：android.permission.READ_PHONE_STATE\n" +
                    "权限功能说明：识别您的本机识别码\n" +
                    "使用场景或目的：用于存储设备标识，用于存储设备的反馈记录。\n\n" +
                    "4.\n权限类型：麦克风权限\n" +
                    "权限名称：android.permission.RECORD_AUDIO\n" +
                    "权限功能说明：用麦克风录音\n" +
                    "使用场景或目的：用于收集用户语音反馈。\n\n" +
                    "5.\n权限类型：拍照权限\n" +
                    "权限名称：android.permission.CAMERA\n" +
                    "权限功能说明：使用摄像头拍摄\n" +
                    "使用场景或目的：用于拍摄用户反馈的素材。\n\n" +
                    "6.\n权限类型：获取初略位置权限\n" +
                    "权限名称：android.permission.ACCESS_COARSE_LOCATION\n" +
                    "权限功能说明：获取位置信息\n" +
                    "使用场景或目的：精准广告投放及反作弊\n\n" +
                    "7.\n权限类型：获取无线状态权限\n" +
                    "权限名称：android.permission.ACCESS_WIFI_STATE\n" +
                    "权限功能说明：获知是否是在Wifi连接状态\n" +
                    "使用场景或目的：用于发送日志时，判断网络状态\n\n" +
                    "8.\n权限类型：获取网络连接状态权限\n" +
                    "权限名称：android.permission.ACCESS_NETWORK_STATE\n" +
                    "权限功能说明：获知网络连接是否是移动网络\n" +
                    "使用场景或目的：用于在网络异常时，判断网络状态。\n\n" +
                    "三、我们如何共享、披露您的个人信息\n\n" +
                    "（一）共享\n\n" +
                    "我们不会向任何第三方共享您的个人信息，但您自主自愿选择共享或另行授权我们共享给第三方时，我们会将您同意或选择共享的个人信息共享给您指定的第三方。\n\n" +
                    "（二）为向您提供相关产品或服务，保护您的账号与交易安全，我们可能会将您的个人信息与我们的合作伙伴共享，我们会对接入的第三方SDK进行严格检测，并对您及时公开说明接入SDK的情况，未获得您的同意前，我们将不会在后台收集您的个人信息，具体请以第三方SDK的官方隐私政策为准。我们接入的相关第三方SDK目录如下：\n\n" +
                    "1.\nSDK名称：穿山甲SDK\n" +
                    "使用目的：广告投放\n" +
                    "使用场景：展示广告\n" +
                    "收集个人数据类型：网络状态、定位、WiFi状态、IMEI、android_id、序列号、IMSI、MAC地址、SIM服务商\n" +
                    "收集方式：SDK本机采集\n" +
                    "第三方SDK隐私政策链接：https://www.csjplatform.com/privacy/partner\n\n\n" +
                    "2.\nSDK名称：阿里云EMAS\n" +
                    "使用目的：移动推送、用户反馈、数据分析\n" +
                    "使用场景：推送信息、用户问题反馈、根据数据分析定位问题\n" +
                    "收集个人数据类型：操作系统、设备型号，IP ，运营商信息、AndroidID 、录音、图片、IMEI\n" +
                    "收集方式：SDK本机采集\n" +
                    "第三方SDK隐私政策链接：https://help.aliyun.com/document_detail/434803.html\n\n" +
                    "3.\nSDK名称：Google AdMob\n" +
                    "使用目的：广告投放\n" +
                    "使用场景：展示广告\n" +
                    "收集个人数据类型：IP 地址、设备标识符、诊断信息、设备和帐号标识符\n" +
                    "收集方式：SDK本机采集\n" +
                    "第三方SDK隐私政策链接：https://policies.google.com/privacy\n\n" +
                    "（三）披露\n\n" +
                    "我们不会向任何第三方披露您的个人信息，但以下情形除外：\n\n" +
                    "1、您自主自愿选择披露或另行授权我们披露给第三方时，我们会将您同意或选择披露的个人信息披露给您指定的第三方。\n\n" +
                    "2、我们依据相关法律法规基于下述情形披露您的个人信息：\n\n" +
                    "1）、与国家安全、国防安全有关的；\n\n" +
                    "2）、与公共安全、公共卫生、重大公共利益有关的；\n\n" +
                    "3）、与犯罪侦查、起诉、审判和判决执行等有关的；\n\n" +
                    "4）、出于维护您或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；\n\n" +
                    "5）、从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道；\n\n" +
                    "6）、其他法律法规规定或司机机关要求的情形。\n\n" +
                    "根据《中华人民共和国网络安全法》等相关法律法规的规定，共享、披露经去标识化处理的个人信息，且确保数据接收方无法复原并重新识别个人信息主体的，不属于个人信息的对外共享、及披露行为，对此类数据的保存及处理将不再另行向您通知并征得您的同意。\n\n" +
                    "四、我们如何保护您的个人信息\n\n" +
                    "（一）我们努力为用户的个人信息提供安全保障，以防止用户个人信息的非法使用、未经授权的访问和披露、泄漏、损坏和丢失。我们将在合理的安全水平内使用各种安全保护措施以保障信息的安全。例如，我们会使用加密技术（例如，SSL）、匿名化处理、加密存储等手段来保护你的个人信息；建立受信赖的保护机制防止个人信息遭到恶意攻击；建立访问控制机制，遵守最小权限原则，确保只有授权人员才可访问个人信息；开展安全和个人信息保护培训课程，加强员工对于保护个人信息保护的认识。\n\n" +
                    "（二）我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从管理机构、组织建设、制度体系、产品技术等方面多维度提升整个系统的安全性。我们建立专门的管理制度、流程和组织以保障个人信息的安全。例如，我们严格限制访问信息的人员范围，要求他们遵守保密义务，并进行审计。若发生个人信息泄露等安全事件，我们会启动应急预案，阻止安全事件扩大，并以推送通知、公告等形式告知您。\n\n" +
                    "（三）我们会采取合理可行的措施，尽力避免收集无关的个人信息。\n\n" +
                    "如您发现自己的个人信息尤其是您的账户或密码发生泄露，请您立即联络我们，以便我们根据您的申请采取相应措施。\n\n" +
                    "请注意，您在使用我们服务时自愿共享甚至公开分享的信息，可能会涉及您或他人的个人信息，请您更加谨慎地考虑，是否在使用我们的服务时共享甚至公开分享相关信息。\n\n" +
                    "同时，我们还将按照监管部门要求，上报个人信息安全事件的处置情况。\n\n" +
                    "五、您如何管理您的个人信息\n\n" +
                    "您可以通过以下方式访问及管理您的个人信息：\n\n" +
                    "（一）访问您的个人信息\n\n" +
                    "您有权访问您的个人信息，法律法规规定的例外情况除外。您可以通过以下方式自行访问您的个人信息：\n\n" +
                    "账户信息—如果您希望访问或编辑您的账户中的个人资料信息，如头像和昵称，您可以通过通过点击自己的头像-设置来执行此类操作。\n\n" +
                    "如果您无法通过上述路径访问该等个人信息，您可以随时通过“智能人脸测试”客服qq:100000001 与我们取得联系。我们将在15天内回复您的访问请求。\n\n" +
                    "对于您在使用我们的产品或服务过程中产生的其他个人信息，我们将根据本条“（五）响应您的上述请求”中的相关安排向您提供。\n\n" +
                    "（二）更正或补充您的个人信息\n\n" +
                    "当您发现我们处理的关于您的个人信息有错误时，您有权要求我们做出更正或补充。您可以通过本条“（一）访问您的个人信息”中列明的方式提出更正或补充申请。\n\n" +
                    "（三）删除您的个人信息\n\n" +
                    "您可以通过本条“（一）访问您的个人信息”中列明的方式删除您的部分个人信息。\n\n" +
                    "在以下情形中，您可以向我们提出删除个人信息的请求：\n\n" +
                    "1、如果我们处理个人信息的行为违反法律法规；\n\n" +
                    "2、如果我们收集、使用您的个人信息，却未征得您的明确同意；\n\n" +
                    "3、如果我们处理个人信息的行为严重违反了与您的约定；\n\n" +
                    "4、如果您不再使用我们的产品或服务，或您主动注销了账号；\n\n" +
                    "5、如果我们永久不再为您提供产品或服务。\n\n" +
                    "若我们决定响应您的删除请求，我们还将同时尽可能通知从我们处获得您的个人信息的主体，要求其及时删除，除非法律法规另有规定，或这些主体获得您的独立授权。\n\n" +
                    "当您从我们的服务中删除信息后，我们可能不会立即从备份系统中删除相应的信息，但会在备份更新时删除这些信息。\n\n" +
                    "（四）改变您授权同意的范围\n\n" +
                    "每个业务功能需要一些基本的个人信息才能得以完成（见本隐私政策“第一条”）。除此之外，对于额外个人信息的收集和使用，您可以在设置或与“智能人脸测试”客服联系给予或收回您的授权同意。\n\n" +
                    "当您收回同意后，我们将不再处理相应的个人信息。但您收回同意的决定，不会影响此前基于您的授权而开展的个人信息处理。\n\n" +
                    "（五）响应您的上述请求\n\n" +
                    "为保障安全，您可能需要提供书面请求，或以其他方式证明您的身份。我们可能会先要求您验证自己的身份，然后再处理您的请求。\n\n" +
                    "我们将在15天内做出答复。如您不满意，还可以通过“智能人脸测试”客服发起投诉。\n\n" +
                    "对于您合理的请求，我们原则上不收取费用，但对多次重复、超出合理限度的请求，我们将视情收取一定成本费用。对于那些无端重复、需要过多技术手段（例如，需要开发新系统或从根本上改变现行惯例）、给他人合法权益带来风险或者非常不切实际的请求，我们可能会予以拒绝。\n\n" +
                    "在以下情形中，按照法律法规要求，我们将无法同意您的请求：\n\n" +
                    "1、与国家安全、国防安全有关的；\n\n" +
                    "2、与公共安全、公共卫生、重大公共利益有关的；\n\n" +
                    "3、与犯罪侦查、起诉、审判和执行判决等有关的；\n\n" +
                    "4、有充分证据表明个人信息主体存在主观恶意或滥用权利的；\n\n" +
                    "5、响应您的请求将导致您或其他个人、组织的合法权益受到严重损害的；\n\n" +
                    "6、涉及商业秘密的。\n\n" +
                    "六、我们如何处理未成年人的个人信息\n\n" +
                    "1、我们特别重视未成年人的个人信息的保护。如果您为14周岁以下的未成年人，在使用我们的产品和/或服务前，请您务必在监护人的陪同下阅读本政策，并确保已征得您的监护人明确同意后，再使用我们的服务并向我们提供您的个人信息。\n\n" +
                    "2、对于经监护人同意使用我们的产品或服务而收集未成年人个人信息的情况，我们只会在法律法规允许、监护人明确同意或者保护未成年人所必要的情况下使用、共享、转让或披露此信息。\n\n" +
                    "3、如果您的监护人不同意您按照本政策使用我们的服务或向我们提供个人信息，请您立即终止使用我们的服务并及时通知我们。\n\n" +
                    "4、如果您对您所监护的未成年人使用我们的产品和/或服务或其向我们提供的用户信息有任何疑问时，请您及时与我们联系。\n\n" +
                    "七、我们存储您的个人信息的位置和方式\n\n" +
                    "我们按本政策收集的您的个人信息，存储在中国境内。\n\n" +
                    "我们按本政策收集的您的个人信息，以加密的方式存储。\n\n" +
                    "我们按本政策收集的您的个人信息，将在您删除或注销后立即删除或按相关法律法规的规定进行匿名化处理，但按相关法律法规或司法机关的要求需要延长保存时间的除外。在延长保存期间内，我们会以加密形式安全地存储您的个人信息并进行隔离，直至按相关法律法规或司法机关的要求可以删除或匿名化处理。\n\n" +
                    "八、本隐私政策如何更新\n\n" +
                    "我们的隐私政策可能变更。\n\n" +
                    "未经您明确同意，我们不会限制您按照本隐私政策所应享有的权利。对于重大变更，我们会提供显著的通知（包括我们会通过“智能人脸测试”公示的方式进行通知甚至向您提供弹窗提示）。\n\n" +
                    "本政策所指的重大变更包括但不限于：\n\n" +
                    "1、我们的服务模式发生重大变化。如处理个人信息的目的、处理的个人信息类型、个人信息的使用方式等；\n\n" +
                    "2、我们在控制权等方面发生重大变化。如并购重组等引起的所有者变更等；\n\n" +
                    "3、个人信息共享、转让或公开披露的主要对象发生变化；\n\n" +
                    "4、您参与个人信息处理方面的权利及其行使方式发生重大变化；\n\n" +
                    "5、我们负责处理个人信息安全的责任部门、联系方式及投诉渠道发生变化时；\n\n" +
                    "6、个人信息安全影响评估报告表明存在高风险时。\n\n" +
                    "九、如何联系我们\n\n" +
                    "1、您可以通过“智能人脸测试”客服qq:100000001与我们联系，我们将在15天内回复您的请求。\n\n" +
                    "2、如发现个人信息可能被泄露，您可以发邮件至privacy@mail.example投诉举报。\n\n" +
                    "3、我们的公司名称为示例网络技术公司，注册地址和常用办公地址为示例市示例区示例路100号示例大厦，个人信息保护相关负责人的联系方式为邮箱：privacy@mail.example 联系电话：00000000000。\n\n" +
                    "如果您对我们的回复不满意，特别是您认为我们的个人信息处理行为损害了您的合法权益，您还可以通过向被告住所地有管辖权的法院提起诉讼来寻求解决方案。");
        }

    }

}
