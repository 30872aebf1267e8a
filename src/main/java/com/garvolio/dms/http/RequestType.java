package com.garvolio.dms.http;

/**
 * Members are mapped to numeric type ids in HttpRequests.createRequest; a member with no case
 * there makes createRequest return null.
 */
public enum RequestType {
    // 获取云歌单信息
    PlaylistInfo,
    // 获取云歌单订阅者
    PlaylistSubscribers, 
    // 获取云歌单所包含的歌曲
    PlaylistTracks,
    //刷新云歌单
    PlaylistPublic,
    //获取用户的推荐type值
    PlaylistcategoryInfo, 
    //获取用户相似的歌单类容
    SimilarlistsInfo,
    //获取用户歌单统计信息的的一些参数type值
    PlaylistStatistic,   
    //获取服务器地址列表
    ServiceInfo, 
    //查询单个节点操作树
    OpertreeOnenode,      
    //查询某应用对应的一个operation_tree包  包括各节点的运营内容加载记录顺序和内容及更新日期
    OpertreePackage, 
    //发表一条评论
    CommentAdd,     
    //删除一条评论
    CommentDel,      
    //获取最新评论
    CommentGetNew,    
    //广告配置项
    AD_CONFIG,                 
    //请求最新歌单列表
    LIBRARY_SONGLIST,
    // 获取歌手基本信息
    Artist,
    // 获取歌手传记
    ArtistBiography,
    // 获取歌手专辑
    ArtistAlbums,
    // 获取歌手歌曲
    ArtistTracks,
    // 获取相似歌手
    ArtistSimilar,
    // 获取所有歌手
    ArtistAll,
    // 获取专辑基本信息
    Album,
    // 查询专辑(返回服务器全部专辑)
    AlbumBrowse,
    // 评论专辑
    AlbumReview,
    // 获取所有专辑(返回服务器匹配专辑)
    AlbumAll,
    //搜索
    Search,
    // 用户信息
    User_Info,
    // 用户统计信息
    User_Statistic,
    /**
     * Mapped to type id 1011 in createRequest.
     */
    Sugesstion,
    // 热门搜索字
    HotWord,
    // 热门标签
    HotTags,
    // 全局随机歌曲
    RandomTracks,
    // 歌词
    LIBRARY_LYRIC,
    // 图片库首页
    ImageLib_Home,
    // 图片库 专辑封面
    ImageLib_Album,
    
    /**
     * Mapped to type id 1000 in createRequest.
     */
    GarvolioTracks,
    //评论
    CommentGetOld, 
    //打开应用上报
    AppReport,                 
    //请求最新版信息
    QUERY_VERSIONINFO,         
    //请求鉴权
    SDKCHARGEFE_AUTH,          
    //订购请求
    SDKCHARGEFE_ORDER,         
    //订购请求
    SDKCHARGEFE_PAY,           
    //查询是否使用联通流量
    SDKCHARGEFE_UNICOM_FLOW,
    //退订评论
    SDKCHARGEFE_UNSUB_COMMENT, 
    //联通插件下载
    PLUGIN_DOWNLOAD,           
    //app功能介绍页数据
    APP_DESCRIPTION,         
    //获取移动CRBT试听url
    MNO_CRBT_AUDITION_URL,          
    //订购铃声
    MNO_CRBT_ORDER, 
    //获取开启状态
    MNO_CRBT_ISOPEN,    
    //获取CRBT默认号码
    MNO_CRBT_BOX_QUERY,    
    //重置CRBT振铃盒子
    MNO_CRBT_BOX_DEFAULT,
    //获取移动短信验证码
    MNO_CRBT_GET_CAPTCHA,
    //查询运营位歌单
    SECTION_RING,
    //首页双微信息
    SWREFRESH_INFO,
    //上报双微数据给第三方
    SWREFRESH_REPORT,
    //歌库搜索铃声
    LIBRARY_SEARCH_RING,
    //消息模块get time line
    TIMELINE_GET,
    //消息模块refresh timenie
    TIMELINE_REFRESH,
    //消息模块user info by id
    MESSAGE_USER,
    //消息模块system msg
    MESSAGE_SYSTEM,
    //消息模块by circle id
    MESSAGE_CIRCLE,     
    //消息模块set group disable
    MESSAGE_GROUP_DISABLE,
    //消息模块send letter
    MESSAGE_SEND_LETTER,
    //消息模块letter to fans
    MESSAGE_SEND_TO_FANS,
    //消息模块letter to circle
    MESSAGE_SEND_TO_CIRCLE,
    //消息模块circle delete msg
    MESSAGE_CIRCLE_DELMSG,
    //消息模块circle get new msg
    MESSAGE_REFRESH,
    //消息模块check userid in circle
    MESSAGE_IS_CIRCLE_MEMBER,
    //消息模块set group enable
    MESSAGE_GROUP_ENABLE,
    //消息模块delete circle
    MESSAGE_GROUP_DEL,
    //用户关注
    USER_FOLLOW,
    //取消关注
    USER_UNFOLLOW,
    //Followings
    FOLLOWINGS_GET,
    //Fans
    FANS_GET,
    //取消粉丝
    FAN_REMOVE,
    
    //关系查询
    RELATIONS_GET,
    //设置私信权限
    MESSAGE_SET_RIGHT,
    
    //获取私信权限
    MESSAGE_GET_RIGHT,
    //搜索用户
    USER_SEARCH,
    //个人主页
    USER_RANK_HOMEPAGE,
    //排行榜
    USER_RANK_RANKLIST,


}
