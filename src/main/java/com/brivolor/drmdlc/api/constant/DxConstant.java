package com.brivolor.drmdlc.api.constant;

public class DxConstant {
    /**
     * notice : How to use isDebug?
     * <p>
     * 如果要在Debug工程測試，設置此值為true時，靜態library得發佈版 <br>
     * 如果要開給用戶使用，設置此值為false，攔截所有的顯示Log
     */
    public static boolean isDebug=true;
    /**
     * 默认Http重试次数
     */
    public static final int DEFAULT_HTTP_RETRY_COUNT  = 3;
    /**
     * 连接超时,ms
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    /** 
     * 读取数据超时,ms
     */
    public static final int READ_DATA_TIMEOUT = 5000;
    /**
     * Http buffer size
     */
    public static final int HTTP_BUFFER_SIZE = 4096;
    
    /**
     * Constant string : GET
     */
    public static final String REQUEST_METHOD_GET = "GET"; 

    /**
     * Constant string : POST
     */
    public static final String REQUEST_METHOD_POST = "POST";
    
    /**
     * get server response code
     */
    public static final class HttpServiceResponseCode {

        /**
         * success
         */
        public static final int CODE_SUCCESS = 0;
        
        /**
         * various fail code
         */
        public static final int CODE_FAIL = 400;
        /**
         * illegal ip.
         */
        public static final int CODE_FAIL_INVALID_IP = 403;
        
        /**
         * not IPv4 format.
         */
        public static final int CODE_FAIL_NOT_IPV4_FORMAT= 404;
        /**
         * do not have Taiwan domain name.
         */
        public static final int CODE_FAIL_NOT_TAIWAN_IP= 402;
        
        /**
         *  HiNet non-register. 
         */
        public static final int CODE_FAIL_NON_REGISTRY = 401;
        
        /**
         *  can not found content. 
         */
        public static final int CODE_FAIL_CONTENT_NOT_FOUND = 421;
        
        /**
         * content had expired or not available yet.
         */
        public static final int CODE_FAIL_CONTENT_EXPIRED_OR_NOT_AVAILABLE_YET = 422;
        
        /**
         *  did not purchase. 
         */
        public static final int CODE_FAIL_DID_NOT_PURCHASE = 423;
        
        /**
         * not allow to play.
         */
        public static final int CODE_FAIL_NOT_ALLOW_TO_PLAY = 424;
        /**
         * input file name is not exist.
         */
        public static final int CODE_FAIL_FILE_NOT_EXIST = 425;
        /**
         * input file name is undefine.
         */
        public static final int CODE_FAIL_FILE_NAME_NOT_DEFINE = 426;
        
        /**
         *  no catalog (no whole packaging, but you want to accuire license by catalog).
         */
        public static final int CODE_FAIL_NO_CATALOG = 430;
        
        /**
         *  no device registered.  
         */
        public static final int CODE_FAIL_DEVICE_NOT_FOUND = 431;
        
        /**
         *  The device have been registered..
         */
        public static final int CODE_FAIL_DEVICE_EXISTS  = 432;
        
        /**
         *  The device on black list.
         */
        public static final int CODE_FAIL_DEVICE_ON_BLACK_LIST = 433;
        
        /**
         *  there is no devices that is registered.
         */
        public static final int CODE_SUCCESS_NO_DEVICE = 434;
        
        /**
         *   devices already reach the maximum limit.
         */
        public static final int CODE_FAIL_QUOTA_REACHED  = 435;
        
        /**
         *   the device is registered by other.
         */
        public static final int CODE_FAIL_REGISTERED_BY_OTHERS  = 436;
        
        /**
         *   The same device have been registered.
         */
        public static final int CODE_FAIL_SAME_DEVICE  = 437;
        
        /**
         *   violate 3 months rule.
         */
        public static final int CODE_FAIL_VIOLATE_3MONTHS_RULE  = 438;
        
        /**
         *   violate 3 months rule when replace.
         */
        public static final int CODE_FAIL_VIOLATE_3MONTHS_RULE_WHEN_REPLACE  = 439;
        
        /**
         *   violate buy at least once rule. 
         */
        public static final int CODE_FAIL_VIOLATE_BUY_AT_LEAST_ONCE_RULE  = 440;
        
        /**
         *   violate can only replace the same type rule. 
         */
        public static final int CODE_FAIL_VIOLATE_CAN_ONLY_REPLACE_SAME_TYPE_RULE  = 441;
        
        /**
         *  Token parse error.
         */
        public static final int CODE_FAIL_DATA_ERROR  = 452;
        
        /**
         *  can not define to verify type.
         */
        public static final int CODE_FAIL_AUTH  = 453;
        
        /**
         *  get operation error.
         */
        public static final int CODE_FAIL_BILLING  = 454;
        
        /**
         *  activate subscription error.
         */
        public static final int CODE_FAIL_SUBSCR  = 455;
        
        /**
         *  no subscription id.
         */
        public static final int CODE_FAIL_NO_SUBID  = 456;
        
        /**
         *  already purchased.
         */
        public static final int CODE_FAIL_ALREADY_PURCHASE = 457;
        
        /**
         *  query from device or CRM error.
         */
        public static final int CODE_FAIL_QUERY  = 406;
        
        /**
         *  verify fail.
         */
        public static final int CODE_FAIL_VERIFY  = 405;
        
        /**
         *  setting data error.
         */
        public static final int CODE_FAIL_SETTING  = 407;
        
        /**
         *  TWM we can't verify if the service is correct
         */
        public static final int CODE_FAIL_TWM_UID_ZERO  = 409;
        
        /**
         * subscriber id not matched. 
         */
        public static final int CODE_FAIL_NO_PURCHASE = 451;
        
        /**
         * Connect fail.
         */
        public static final int CODE_FAIL_CONNECT_FAIL  = 463;
        
        /**
         * voucher can not be exchanged now or not yet.
         */
        public static final int CODE_FAIL_VOUCHER_TIME_EXPIRED  = 464;
        /**
         * not a valid voucher
         */
        public static final int CODE_FAIL_NOT_VALID_VOUCHER  = 462;
        
        /**
         * when MainServer receive parameter from OutLicenser, it will check the parameter exist or not.
 		 * if there is missing parameter in request, it will response a error.
         */
        public static final int CODE_FAIL_PARAMETERS_MISSING  = 473;
        
        public static final int CODE_FAIL_TIME_EXPIRED  = 474;
        
        /**
         * account conflict.
         */
        public static final int CODE_FAIL_ACCOUNT_CONFLICT  = 408;
        
        /**
         * voucher can not be exchanged now or not yet.
         */
        public static final int CODE_FAIL_VOUCHER_TIME_NOT_YET  = 467;
        
        /**
         * no data to exchange. 
         */
        public static final int CODE_FAIL_DB_ERROR  = 472;
        
        /**
         * invalid request
         */
        public static final int CODE_FAIL_INVALID_REQUEST  = 471;
        
        public static final int CODE_FAIL_LOGIN_BY_OTHERS  = 480;
        
        /**
         * OutLicenser get a unknown error
         */
        public static final int ERROR_UNKNOW = 10000;
        
        /**
         * OutLicenser get a Client error
         */
        public static final int EXCEPTION_CLIENT_PROTOCOL = 10001;
        
        /**
         * OutLicenser get a socket timeout error
         */
        public static final int EXCEPTION_SOCKET_TIMEOUT = 10002;
        
        /**
         * OutLicenser get a io error
         */
        public static final int EXCEPTION_IO = 10003;
        
        /**
         * OutLicenser get a malformed url error
         */
        public static final int EXCEPTION_MALFORMED_URL = 10004;
        
        /**
         * OutLicenser get a unknow exception error
         */
        public static final int EXCEPTION_OTHER = 10005;
        
        

    }
    
    /**
     * Personalization status codes: 0 means done and every failure value is negative, so any
     * result below 0 is a failure.
     */
    public static final int PERSONALIZE_DONE = 0;
    
    public static final int PERSONALIZE_NOT_INIT = -1;
    
    public static final int PERSONALIZE_CERT_NOT_FOUND = -2;
    
    public static final int PERSONALIZE_KEY_NOT_FOUND = -3;
    
    public static final int PERSONALIZE_CERT_ERROR = -4;
    
    public static final int PERSONALIZE_KEY_ERROR = -5;
    
    /**
     * need to get TCKF from server.
     */
    public static final int PERSONALIZE_KEYFILE_ERROR = -6;
   
    
}
