/*
 * Gives each fixed Vietnamese text of the interface through its own static method. Every method
 * except hintTexts returns a string literal. Screens build their lines by joining these texts with
 * numbers and names, which is why some texts begin or end with a space.
 */
package unnamed;

/**
 * The Vietnamese texts of the user interface.
 */
public final class TextStrings {
    /**
     * Label of the accept command of dialogs and confirmations.
     */
    public static String accept() {
        return "Đồng ý";
    }

    public static String messageText() {
        return "Nhắn tin";
    }

    public static String allModes() {
        return "TẤT CẢ";
    }

    public static String awards() {
        return "GIẢI THƯỞNG";
    }

    public static String back() {
        return "Trở về";
    }

    public static String boughtText() {
        return "Mua thành công";
    }

    public static String buyText() {
        return "Mua";
    }

    public static String buyWithGoldText() {
        return "Mua bằng lượng";
    }

    public static String cancel() {
        return "Hủy";
    }

    /**
     * Returns "Mời", the same word as the invite action, not a cancel wording.
     */
    public static String cancelInviteText() {
        return "Mời";
    }

    /**
     * Returns the same text as ranking().
     */
    public static String categories() {
        return "XẾP HẠNG";
    }

    public static String changePassword() {
        return "ĐỔI MẬT KHẨU";
    }

    public static String character() {
        return "Nhân vật";
    }

    public static String chooseAccount() {
        return "Chọn tài khoản";
    }

    public static String claimLabel() {
        return "Nhận thưởng";
    }

    public static String claimedMsg() {
        return "Đã gửi yêu cầu nhận thưởng";
    }

    public static String clan() {
        return "BIỆT ĐỘI";
    }

    public static String clanLabel() {
        return "Biệt đội";
    }

    public static String cannotConnect() {
        return "Không thể kết nối tới máy chủ";
    }

    /**
     * TextField uses this as the label of its delete-last-character command.
     */
    public static String clear() {
        return "Xóa";
    }

    public static String clearAllLabel() {
        return "Xóa hết";
    }

    public static String clearData() {
        return "Xóa dữ liệu";
    }

    public static String closeLabel() {
        return "Đóng";
    }

    /**
     * Starts with a space so it can follow a number directly: 500 + coinUnit() gives "500 xu", as
     * in the reward row "1. 500 xu".
     */
    public static String coinUnit() {
        return " xu";
    }

    public static String community() {
        return "CỘNG ĐỒNG";
    }

    public static String confirm() {
        return "Xác nhận";
    }

    public static String confirmPassword() {
        return "Nhập lại mật khẩu";
    }

    public static String confirmPasswordEmpty() {
        return "Chưa nhập lại mật khẩu";
    }

    /**
     * Ends with a space so that the rest of a question can be added after it.
     */
    public static String confirmPrefix() {
        return "Bạn có ";
    }

    public static String connecting() {
        return "Đang kết nối...";
    }

    public static String contact() {
        return "Liên hệ";
    }

    /**
     * Phrased as a yes/no question, for a dialog that offers to create a clan.
     */
    public static String createClan() {
        return "Bạn chưa có biệt đội. Tạo biệt đội mới?";
    }

    public static String deletingMsg() {
        return "Đang xóa...";
    }

    public static String disconnected() {
        return "Mất kết nối với máy chủ";
    }

    /**
     * Returns the same text as pleaseWait().
     */
    public static String doneText() {
        return "Xin chờ...";
    }

    /**
     * Together with emptyLine2 and emptyLine3, this makes a three-line message that tells the user
     * the list is empty and how to add to it from the Menu.
     */
    public static String emptyLine1() {
        return "Danh sách trống";
    }

    public static String emptyLine2() {
        return "Chọn Menu";
    }

    public static String emptyLine3() {
        return "để thêm mới";
    }

    public static String enterPassword() {
        return "Bạn chưa nhập mật khẩu";
    }

    public static String enterRegisterPassword() {
        return "Hãy nhập mật khẩu để đăng ký";
    }

    public static String enterRegisterUsername() {
        return "Hãy nhập tên tài khoản để đăng ký";
    }

    public static String enterUsername() {
        return "Bạn chưa nhập tên tài khoản";
    }

    public static String equipText() {
        return "Trang bị";
    }

    public static String equipment() {
        return "TRANG BỊ";
    }

    public static String exit() {
        return "Thoát";
    }

    /**
     * A yes/no question asked before leaving the game.
     */
    public static String exitConfirm() {
        return "Bạn có muốn thoát?";
    }

    public static String findRoom() {
        return "TÌM PHÒNG";
    }

    public static String freeMode() {
        return "TỰ DO";
    }

    public static String friends() {
        return "BẠN BÈ";
    }

    /**
     * In ClanTest the clan's funds row reads "Quỹ: 5000 xu - 80000 lượng", which is this label
     * followed by both currency units.
     */
    public static String fundLabel() {
        return "Quỹ";
    }

    /**
     * Starts with a space, like coinUnit, so it can follow an amount.
     */
    public static String goldUnit() {
        return " lượng";
    }

    public static String graphicsQuality() {
        return "Chất lượng đồ họa";
    }

    public static String info() {
        return "Hộp thư giữ tin nhắn riêng và tin nhắn đội";
    }

    public static String inviteSentText() {
        return "Đã gửi lời mời";
    }

    public static String invitePlayers() {
        return "Mời người chơi";
    }

    public static String inviteText() {
        return "Kết bạn";
    }

    public static String inviteTitle() {
        return "Nhập tên bạn bè";
    }

    /**
     * Starts with a space because it follows the inviting player's name.
     */
    public static String invitesYou() {
        return " mời bạn vào bàn";
    }

    public static String items() {
        return "VẬT PHẨM";
    }

    /**
     * Returns the same text as community(), not a wording about items.
     */
    public static String itemsTitle() {
        return "CỘNG ĐỒNG";
    }

    public static String labelAttack() {
        return "Tấn công";
    }

    public static String labelDefense() {
        return "Phòng thủ";
    }

    public static String labelRange() {
        return "Tầm bắn";
    }

    public static String leaveRoom() {
        return "Rời bàn";
    }

    public static String leaderboard() {
        return "BẢNG XẾP HẠNG";
    }

    public static String limitText() {
        return "Xin chờ giây lát rồi gửi tiếp";
    }

    public static String listTitle() {
        return "HỘP THƯ";
    }

    public static String loading() {
        return "Đang tải";
    }

    public static String loggingIn() {
        return "Đang đăng nhập...";
    }

    public static String login() {
        return "Đăng nhập";
    }

    /**
     * Starts with a space, to follow a count of games.
     */
    public static String lossSuffix() {
        return " thua";
    }

    /**
     * Starts with a space, to follow a player's name.
     */
    public static String leftRoom() {
        return " đã rời bàn";
    }

    public static String maps() {
        return "BẢN ĐỒ";
    }

    /**
     * Ends with a space so the receiver's name can be added directly after it.
     */
    public static String messagePrompt() {
        return "Gửi tin nhắn tới ";
    }

    public static String messageSent() {
        return "Đã gửi tin nhắn";
    }

    public static String missions() {
        return "Nhiệm vụ";
    }

    public static String more() {
        return "THÊM";
    }

    public static String name() {
        return "Tên";
    }

    /**
     * The text itself states the 4-character minimum.
     */
    public static String nameTooShort() {
        return "Tên phải có ít nhất 4 ký tự";
    }

    public static String newPassword() {
        return "Mật khẩu mới";
    }

    public static String newPasswordEmpty() {
        return "Chưa nhập mật khẩu mới";
    }

    /**
     * Ends with a space so the sender's name can follow.
     */
    public static String newMessage() {
        return "Tin nhắn mới từ ";
    }

    public static String no() {
        return "Không";
    }

    /**
     * ClanTest waits for a dialog with exactly this text after the my-clan request is answered
     * with -1.
     */
    public static String noClan() {
        return "Bạn chưa có biệt đội";
    }

    public static String noSound() {
        return "Tắt âm";
    }

    public static String notEnoughText() {
        return "Bạn không đủ tiền";
    }

    public static String oldPassword() {
        return "Mật khẩu cũ";
    }

    public static String oldPasswordEmpty() {
        return "Chưa nhập mật khẩu cũ";
    }

    public static String openWebsite() {
        return "Mở trang web?";
    }

    public static String password() {
        return "Mật khẩu";
    }

    public static String passwordMismatch() {
        return "Mật khẩu nhập lại không khớp";
    }

    public static String personal() {
        return "CÁ NHÂN";
    }

    public static String play() {
        return "CHƠI";
    }

    public static String pleaseWait() {
        return "Xin chờ...";
    }

    public static String profile() {
        return "HỒ SƠ";
    }

    public static String quickPlay() {
        return "CHƠI NHANH";
    }

    public static String ranking() {
        // Returns the same text as categories().
        return "XẾP HẠNG";
    }

    public static String refresh() {
        return "Làm mới";
    }

    public static String ready() {
        return "Sẵn sàng";
    }

    public static String register() {
        return "Đăng ký";
    }

    public static String nextText() {
        return "Tiếp";
    }

    public static String remember() {
        return "Nhớ";
    }

    public static String removeLabel() {
        return "Xóa khỏi máy chủ";
    }

    public static String removeText() {
        return "Xóa bạn";
    }

    public static String removedText() {
        return "Đã xóa";
    }

    /**
     * Returns "Xóa tin", a wording about deleting a message, not renaming.
     */
    public static String renameLabel() {
        return "Xóa tin";
    }

    public static String replyLabel() {
        return "Trả lời";
    }

    public static String requestSentText() {
        return "Đã gửi yêu cầu kết bạn";
    }

    public static String revive() {
        return "HỒI SINH";
    }

    public static String select() {
        return "Chọn";
    }

    public static String menuText() {
        return "Menu";
    }

    public static String senderHeader() {
        return "Người gửi";
    }

    public static String shop() {
        return "CỬA HÀNG";
    }

    public static String skip() {
        return "Bỏ qua";
    }

    public static String smsNotSent() {
        return "Gửi tin nhắn thất bại";
    }

    /**
     * Returns the same text as messageSent().
     */
    public static String smsSent() {
        return "Đã gửi tin nhắn";
    }

    public static String soundVolume() {
        return "Âm lượng";
    }

    public static String specialMode() {
        return "ĐẶC BIỆT";
    }

    /**
     * Ends with ": " so a value can follow it; speedNeeded and wind end the same way.
     */
    public static String speedSet() {
        return "Tốc độ đã đặt: ";
    }

    public static String speedNeeded() {
        return "Tốc độ cần: ";
    }

    public static String statistics() {
        return "THỐNG KÊ";
    }

    public static String statusLabel() {
        return "Thông tin";
    }

    public static String subtitle() {
        // Returns the same text as name().
        return "Tên";
    }

    public static String teamLabel() {
        return "(đội)";
    }

    public static String topClans() {
        return "TOP BIỆT ĐỘI";
    }

    public static String topPlayers() {
        return "CAO THỦ";
    }

    public static String training() {
        return "LUYỆN TẬP";
    }

    public static String tutorial() {
        return "HƯỚNG DẪN";
    }

    public static String unsupported() {
        return "Máy không hỗ trợ";
    }

    public static String updatingData() {
        return "Đang cập nhật dữ liệu...";
    }

    public static String useText() {
        return "Dùng";
    }

    public static String username() {
        return "Tài khoản";
    }

    public static String viewLabel() {
        return "Xem";
    }

    public static String website() {
        return "SỰ KIỆN";
    }

    public static String wind() {
        return "Gió: ";
    }

    /**
     * Starts with a space, to follow a count of wins.
     */
    public static String winSuffix() {
        return " thắng";
    }

    public static String yes() {
        return "Có";
    }

    /** The list titles of FriendListScreen by mode (1 to 5). */
    public static String[] hintTexts() {
        // Returns a new array on each call, so a caller may change it without affecting later
        // callers. Index 0 and index 4 are empty, and modes 1 to 5 index it directly.
        return new String[]{"", "NGƯỜI CHƠI", "BẠN BÈ", "NGƯỜI CHƠI", "", "CỘNG ĐỒNG"};
    }
}
