/*
 * Builds every server endpoint the client calls as a string constant. BASE_URL is read once from
 * the system property educmbs.url, falling back to a built-in default, and each endpoint constant
 * appends a fixed /educmbs path ending in .htm to it. All of this happens during class
 * initialization, so the property must be set before Url is first touched; changing it afterward
 * leaves every constant unchanged. UPDATE_URL is the exception: it is read from its own update.url
 * property and is not built on BASE_URL.
 */
package com.altafen.project.constant;

public class Url {
	
	/**
	 * Standalone: it is not derived from BASE_URL, so the educmbs.url property does not affect it.
	 */
	public static final String TEST_URL="http://www.baidu.com";
	/**
	 * Endpoints are built by plain string joining with no normalization. A property value ending
	 * in "/" yields endpoints containing "//educmbs", and a value without a scheme yields
	 * endpoints without one.
	 */
	public static final String BASE_URL=System.getProperty("educmbs.url", "http://203.0.113.10:8091");
	public static final String LOG_URL=BASE_URL+"/educmbs/member/login.htm";
	public static final String REG_URL=BASE_URL+"/educmbs/member/register.htm";
	public static final String USER_URL=BASE_URL+"/educmbs/member/addInformation.htm";
	public static final String RESET_PASSWORD_URL=BASE_URL+"/educmbs/member/resetPassword.htm";
	public static final String STUDENT_COURSE_ORDER_URL=BASE_URL+"/educmbs/member/showStudentCourseOrder.htm";
	public static final String STUDENT_ACTIVE_ORDER_URL=BASE_URL+"/educmbs/member/showStudentActiveOrder.htm";
	/**
	 * Paths are grouped by a module segment (member, active, teacher, course, goods, shop, order,
	 * evaluate, pay, advert), and that segment is part of each string. An endpoint that moves to
	 * another module needs its constant edited here.
	 */
	public static final String GETRECTEACHER_URL=BASE_URL+"/educmbs/member/getRecommendTeacher.htm";
	public static final String GETINDEXACT_URL=BASE_URL+"/educmbs/active/getIndexAct.htm";
	public static final String GETDETAILBYID_URL=BASE_URL+"/educmbs/member/getStudentInfo.htm";
	public static final String GETRECOMMEND_URL=BASE_URL+"/educmbs/recommend/getRecommendList.htm";
	public static final String VENUESLIST_URL=BASE_URL+"/educmbs/shop/findShopList.htm";
	public static final String ADDRECOMMEND_URL=BASE_URL+"/educmbs/recommend/addRecommend.htm";
	/**
	 * FINDCOURSE_URL and COURSE_FIND_COURSE_URL below resolve to the same path, so both name one
	 * server endpoint.
	 */
	public static final String FINDCOURSE_URL=BASE_URL+"/educmbs/course/findCourse.htm";
	public static final String GETTEACHERLIST_URL=BASE_URL+"/educmbs/teacher/getTeacherList.htm";
	public static final String TEACHERDETAIL_URL=BASE_URL+"/educmbs/teacher/getTeacherDetail.htm";
	public static final String ACTIVITYMORE_URL=BASE_URL+"/educmbs/active/getByIndex.htm";
	public static final String ADDINFORMATION_URL=BASE_URL+"/educmbs/teacher/addStudentInfo.htm";
	public static final String COURSE_MORE_URL=BASE_URL+"/educmbs/goods/getIndexResearchCourse.htm";
	public static final String EVALUATE_URL=BASE_URL+"/educmbs/evaluate/showRemarkCountByUserId.htm";
	public static final String CAREABOUTGOODS_URL=BASE_URL+"/educmbs/course/careAboutGoods.htm";
	
	//活动详情
	public static final String ACTIVE_DETAIL_URL=BASE_URL+"/educmbs/active/getActiveDetail.htm";
	
	/**
	 * Same path as GET_COURSE_FIELD_EVALUTE_URL further down, so both constants reach one
	 * endpoint.
	 */
	public static final String  GETGOODSREMARK_URL=BASE_URL+"/educmbs/evaluate/getGoodsRemark.htm";
	
	//课程预约
	public static final String COURSE_FIND_COURSE_URL=BASE_URL+"/educmbs/course/findCourse.htm";
	/**
	 * COURSE_DETAIL_URL (course/detail) and COURSE_GETMORE_DETAIL_URL (course/getMoreDetail) are
	 * different endpoints despite their similar names.
	 */
	public static final String COURSE_DETAIL_URL=BASE_URL+"/educmbs/course/detail.htm";
	//课程详情课表
	public static final String COURSE_DETAIL_KEBIAO_URL=BASE_URL+"/educmbs/teacher/getEduDetailCourseList.htm";
	//获取课程name/id
	public static final String COURSE_BASE_INFO_URL=BASE_URL+"/educmbs/goods/getCourseDetailInfoList.htm";
	
	//课程Detail
	public static final String COURSE_GETMORE_DETAIL_URL=BASE_URL+"/educmbs/course/getMoreDetail.htm";
	
	//增加课程评论
	public static final String I_WANT_EVALUATE_URL=BASE_URL+"/educmbs/evaluate/addEvaluate.htm";
	
	//获取与课程相关评论列表
	public static final String GET_COURSE_FIELD_EVALUTE_URL=BASE_URL+"/educmbs/evaluate/getGoodsRemark.htm";
	//搜索
	public static final String HOME_SEARCH_URL=BASE_URL+"/educmbs/indexResearch/research.htm";
	//创建课程订单
	public static final String CREATE_COURSE_ORDER_URL=BASE_URL+"/educmbs/goods/createGoodsOrder.htm";
	//创建活动报名订单数据
	public static final String REQUEST_ACTIVE_ORDER_DATA_URL=BASE_URL+"/educmbs/active/createActiveOrder.htm";
	
	//学生活动订单详情
	public static final String STU_ACITVE_ORDER_DETAIL_URL=BASE_URL+"/educmbs/member/getStudentActiveOrderDetail.htm";
	
	//移动支付接口
	public static final String XYPAY_URL=BASE_URL+"/educmbs/pay/xyPay.htm";
	
	//订单确认，用于确定是否已经付款。
	public static final String PAYCONFIRM_URL=BASE_URL+"/educmbs/order/payConfirm.htm";
	
	/**
	 * Unlike the other constants, this one already carries a query string with fixed values, on
	 * the same path as XYPAY_URL. Any extra parameters appended to it must start with "&" rather
	 * than "?".
	 */
	public static final String ORDER_URL=BASE_URL+"/educmbs/pay/xyPay.htm?order_no=1111&order_amount=订单金额&order_title=订单标题&order_desc=商品描述&redirect_type=ep_authpay";	
	/**
	 * Points at order/venuesConfirm, not at order/getMyOrderList, which GETMYORDERLIST_URL uses.
	 */
	public static final String GETMYORDER_URL=BASE_URL+"/educmbs/order/venuesConfirm.htm";
	//收到的“课程”评论与回复列表——Student
	public static final String STUDENT_EVALUATE_COURSE=BASE_URL+"/educmbs/evaluate/showStudentGoodsRemark.htm";
	//我发出的“活动”评论
	public static final String STUDENT_EVALUATE_ACTIVE=BASE_URL+"/educmbs/evaluate/showStudentActiveRemark.htm";
	
	//教师课程订单详情
	public static final String TEACHER_COURSE_ORDER_DETAIL_URL=BASE_URL+"/educmbs/teacher/getTeacherCourseOrderDetail.htm";
	
	
	public static final String TEACHE_EDIT_INFO_URL=BASE_URL+"/educmbs/teacher/addMemberInfo.htm";
	public static final String TEACHE_SHOW_INFO_URL=BASE_URL+"/educmbs/teacher/showTeacherInfo.htm";
	
	public static final String TEACHE_COURSE_KINDS_URL=BASE_URL+"/educmbs/teacher/getCourseKind.htm";
	public static final String TEACHE_FIELD_ORDER_URL=BASE_URL+"/educmbs/teacher/showTeacherShopOrder.htm";
	//我发出的场馆评论
	public static final String STUDENT_EVALUATE_FIELD=BASE_URL+"/educmbs/evaluate/showStudentShopRemark.htm";
	//添加课程
	public static final String TEACHE_ADD_COURSE_URL=BASE_URL+"/educmbs/teacher/addCourse.htm";
	
	
	public static final String TEACHER_COURSE_ORDER_URL=BASE_URL+"/educmbs/teacher/showTeacherCourseOrder.htm";
	
	public static final String TOPAdVERT_URL=BASE_URL+"/educmbs/advert/getTopAdvert.htm";
	public static final String TOPAdVERT_GOODSLIST_URL=BASE_URL+"/educmbs/advert/advertTopGoodsList.htm";
	
	public static final String COURSE_ORDER_COUNT_URL=BASE_URL+"/educmbs/teacher/getCourseOrderCount.htm";
	
	/**
	 * The path segment TeacherConfirmOrder starts with a capital letter, unlike the other paths.
	 * HTTP paths are case-sensitive, so its casing must be kept exactly.
	 */
	public static final String TECHER_CONFIRM_ORDER_URL=BASE_URL+"/educmbs/teacher/TeacherConfirmOrder.htm";
	
	public static final String TEACHER_ADD_COURSE_TIME_URL=BASE_URL+"/educmbs/teacher/addEduCourse.htm";
	/**
	 * Same path as TEACHE_FIELD_ORDER_URL above, so either constant reaches one endpoint.
	 */
	public static final String TEACHER_FIELD_ORDER_URL=BASE_URL+"/educmbs/teacher/showTeacherShopOrder.htm";
	//场馆订单已付款
	public static final String GET_FIELD_PAYED_LIST_URL=BASE_URL+"/educmbs/shop/showShopAlreadyCaptureOrderList.htm";
	//课程管理
	public static final String TEACHER_COURSE_MANAGER_URL=BASE_URL+"/educmbs/teacher/getCourseManagement.htm";
	//场馆首页
	public static final String FIELD_HOME_ADD_URL=BASE_URL+"/educmbs/shop/addShopInfo.htm";
	public static final String FIELD_HOME_SHOW_URL=BASE_URL+"/educmbs/shop/showShopInfo.htm";
	public static final String FIELD_IS_USED_URL=BASE_URL+"/educmbs/shop/showShopIsExist.htm";
	//发布场馆
	public static final String FIELD_RELEASE_URL=BASE_URL+"/educmbs/shop/addShop.htm";
	/**
	 * Uses shop/getShopList, a different path from the shop/findShopList used by VENUESLIST_URL,
	 * so the two are distinct endpoints.
	 */
	public static final String FIELD_MANAGER_URL=BASE_URL+"/educmbs/shop/getShopList.htm";
	//场馆上下架
	public static final String FIELD_XIAJIA_URL=BASE_URL+"/educmbs/shop/upDownStatus.htm";
	//场馆订单
	public static final String FIELD_ALL_ORDER_URL=BASE_URL+"/educmbs/shop/showAllShopOrder.htm";
	//场馆订单类型（全部订单等）
	public static final String FIELD_DIF_KINDS_ORDER_URL=BASE_URL+"/educmbs/shop/showDifKindsShopOrder.htm";
	//场馆订单详情
	public static final String FIELD_ORDER_DETAIL_URL=BASE_URL+"/educmbs/order/getShopOrderDetail.htm";
	//场馆无消费完成
	public static final String FIELD_NOPAY_ORDER_FINISH_URL=BASE_URL+"/educmbs/shop/noConsumeUpdate.htm";
	//场馆详情
	public static final String FIELD_DETAIL_URL=BASE_URL+"/educmbs/shop/shopDetail.htm";
	//场馆订单生成
	public static final String FIELD_CREATE_ORDER_URL=BASE_URL+"/educmbs/shop/createOrder.htm";
	//获取场馆我的订单数量
	public static final String GETMYORDERNUM_URL=BASE_URL+"/educmbs/order/getOrderNum.htm";
	//我的订单列表接口
	public static final String GETMYORDERLIST_URL=BASE_URL+"/educmbs/order/getMyOrderList.htm";
	//根据地区名字，获取场馆信息
	public static final String GET_ZONECODE_BYNAME_URL=BASE_URL+"/educmbs/shop/getZoneCodeByName.htm";
	
	//首页推荐课程
	public static final String INDEX_COURSE_RECOMMEND_URL=BASE_URL+"/educmbs/goods/getIndexCourseRecommend.htm";
	//名师搜索
	public static final String TEACHER_SEARCH_URL=BASE_URL+"/educmbs/teacher/getSearchByIndexCondition.htm";
	//课程上下架
	public static final String TEACHER_COURSE_UPDOWN_URL=BASE_URL+"/educmbs/teacher/getCourseUpAndDown.htm";
	//教师课表
	public static final String TEACHER_KEBIAO_URL=BASE_URL+"/educmbs/teacher/getEduCourseList.htm";
	//检查更新
	public static final String UPDATE_URL=System.getProperty("update.url", "http://update.example/checkupdate/edu.html");
	
}
