/*
 * Builds a query target on the rooms/abc/messages collection, with an equality filter on author, a
 * greater-than filter on time and one ordering on time. It wraps the target in an EventRouter,
 * then prints the router's subject and two match results against single index segments.
 */
import app.events.EventRouter;
import java.util.List;
import model.FieldPath;
import model.IndexSegment;
import query.FieldFilter;
import query.Operator;
import query.OrderBy;
import query.Target;

/** Matches a query on rooms/abc/messages against index segments (EventRouter variant 20). */
public class Example {
    public static void main(String[] args) {
        FieldPath author = new FieldPath("author");
        FieldPath time = new FieldPath("time");
        Target target = new Target(new FieldPath("rooms", "abc", "messages"), null,
                List.of(new FieldFilter(author, Operator.EQUAL, "x"), new FieldFilter(time, Operator.GREATER_THAN, 5)),
                List.of(new OrderBy(time, 2)));
        EventRouter router = new EventRouter(target);
        System.out.println("collection: " + router.subject);
        System.out.println("author ascending matches: " + router.matchesAnyFilter(new IndexSegment(author, 1)));
        System.out.println("time descending matches the order: " + EventRouter.matchesTypeAndLevel(target.orderBys.get(0), new IndexSegment(time, 2)));
    }
}
