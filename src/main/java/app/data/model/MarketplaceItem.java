/*
 * Holds one offer as public fields filled once by the constructor, which copies each of its
 * seventeen arguments into the field at the same position without parsing or checking any of them.
 */
package app.data.model;

/**
 * A marketplace offer (the fields of models/MVPMarket). partner is the offer's partnerName;
 * partnerFilter is JSON array text of filter names; priority orders the grid, highest first.
 */
public class MarketplaceItem {
    public String id;
    public String name;
    public String description;
    public String image;
    public String voucher;
    public String partner;
    public String title;
    /**
     * Kept as text; nothing here checks that points or amount are numeric, so any numeric use
     * needs parsing.
     */
    public String points;
    public String billerCode;
    public String multisysOffer;
    public String details;
    public String topOffer;
    public String fulfillmentAction;
    public String offerSubFilter;
    public String amount;
    /**
     * Stored unparsed; an empty or malformed string is accepted as is.
     */
    public String partnerFilter;
    public int priority;

    /**
     * All arguments but priority are Strings, so swapping two of them still compiles; the order
     * must follow the field order above.
     */
    public MarketplaceItem(String id, String name, String description, String image, String voucher,
                           String partner, String title, String points, String billerCode,
                           String multisysOffer, String details, String topOffer,
                           String fulfillmentAction, String offerSubFilter, String amount,
                           String partnerFilter, int priority) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.voucher = voucher;
        this.partner = partner;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multisysOffer = multisysOffer;
        this.details = details;
        this.topOffer = topOffer;
        this.fulfillmentAction = fulfillmentAction;
        this.offerSubFilter = offerSubFilter;
        this.amount = amount;
        this.partnerFilter = partnerFilter;
        this.priority = priority;
    }
}
