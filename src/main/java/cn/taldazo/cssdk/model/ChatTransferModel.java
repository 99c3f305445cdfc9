package cn.taldazo.cssdk.model;

/**
 * Content of a transfer message.
 */
public class ChatTransferModel {

    public String description;

    public String phoneService;

    /**
     * "1" to the robot, "2" to an agent.
     */
    public String toServiceType;
}
